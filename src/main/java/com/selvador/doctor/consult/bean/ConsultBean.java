/*
 * Model for a list of posts. Each post has a title, an excerpt, a link, a banner and a checked
 * flag. All text fields are strings.
 */
package com.selvador.doctor.consult.bean;

import java.io.Serializable;
import java.util.List;

public class ConsultBean implements Serializable {
    private List<PostsBean> posts;

    public List<PostsBean> getPosts() {
        return posts;
    }

    public void setPosts(List<PostsBean> posts) {
        this.posts = posts;
    }

    /**
     * Serializable like the outer class, so a single post can be put into an Intent or Bundle
     * extra.
     */
    public static class PostsBean implements Serializable {
        private String title;
        private String excerpt;
        private String url;
        private String banner;
        private boolean checked;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public void setExcerpt(String excerpt) {
            this.excerpt = excerpt;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
