/*
 * Holds a banner's image url and the link it points to, with plain getters and setters.
 */
package com.jallemex.seven.books.bean;

public class Banner {
    private String url;
    private String link;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
