/*
 * Holds the title, description, article link and image link of one news article; all four are set
 * once in the constructor and no method here reads them.
 */
package com.pelrorex.Model;

/**
 * One news article, as parseNews reads it.
 */
public class NewsModel {
    private String title;
    private String description;
    private String url;
    private String urlToImage;

    public NewsModel(String title, String description, String url, String urlToImage) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.urlToImage = urlToImage;
    }
}
