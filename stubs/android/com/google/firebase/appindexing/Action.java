// Stand-in for Firebase App Indexing's Action: a user action (such as viewing) on one of the app's pages.
package com.google.firebase.appindexing;

public class Action {
    private final String key;

    private Action(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Action && key.equals(((Action) other).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public static class Builder {
        public static final String VIEW_ACTION = "ViewAction";

        private final String type;
        private String name;
        private String url;

        public Builder(String actionType) {
            type = actionType;
        }

        public Builder setObject(String name, String url) {
            this.name = name;
            this.url = url;
            return this;
        }

        public Action build() {
            return new Action(type + "|" + name + "|" + url);
        }
    }
}
