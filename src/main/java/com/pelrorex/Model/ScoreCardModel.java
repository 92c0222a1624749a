package com.pelrorex.Model;

import com.pelrorex.Interface.ParentListItem;

import java.util.List;

/**
 * A titled card: parseSummary fills it with batting, bowling or squad rows, and ScoreFragment
 * with one ChildModel, the rows an innings header opens to.
 */
public class ScoreCardModel implements ParentListItem {
    private String title;
    private List list;

    public ScoreCardModel(String title, List list) {
        this.title = title;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public List getList() {
        return list;
    }

    @Override
    public List<?> getChildItemList() {
        return list;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
