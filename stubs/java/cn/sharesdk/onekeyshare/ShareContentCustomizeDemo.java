// Stand-in for ShareSDK's one-key share, which no registry serves (see OnekeyShare).
package cn.sharesdk.onekeyshare;

/** ShareSDK's per-platform content changes; the share sheet has no platforms to change. */
public class ShareContentCustomizeDemo {
}
