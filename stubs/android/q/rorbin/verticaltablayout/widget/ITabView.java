/*
 * Stand-in for ITabView of the VerticalTabLayout library (q.rorbin.verticaltablayout).
 * This is a small replacement written from this app's own calls, because the package
 * registries available here do not serve that library. Only the members the app uses are
 * present.
 */
package q.rorbin.verticaltablayout.widget;

/**
 * A tab shown by VerticalTabLayout, and the description of its title.
 */
public interface ITabView {

    /**
     * Sets the title text and colors of this tab.
     */
    ITabView setTitle(TabTitle title);

    /**
     * Title of a tab: its text, its colors when selected and not selected, and whether the
     * selected title is drawn bold. Made with {@link Builder}.
     */
    class TabTitle {
        private final String content;
        private final int selectedColor;
        private final int normalColor;
        private final boolean selectedBold;

        private TabTitle(Builder builder) {
            this.content = builder.content;
            this.selectedColor = builder.selectedColor;
            this.normalColor = builder.normalColor;
            this.selectedBold = builder.selectedBold;
        }

        public String getContent() {
            return content;
        }

        public int getColor(boolean selected) {
            return selected ? selectedColor : normalColor;
        }

        public boolean isBold(boolean selected) {
            return selected && selectedBold;
        }

        /**
         * Builds a TabTitle. Defaults: empty text, blue (#0780ED) when selected, gray (#666666)
         * otherwise, never bold.
         */
        public static class Builder {
            private String content = "";
            private int selectedColor = 0xFF0780ED;
            private int normalColor = 0xFF666666;
            private boolean selectedBold;

            public Builder setContent(String content) {
                this.content = content == null ? "" : content;
                return this;
            }

            public Builder setTextColor(int selectedColor, int normalColor) {
                this.selectedColor = selectedColor;
                this.normalColor = normalColor;
                return this;
            }

            /**
             * Draws the title bold while its tab is selected.
             */
            public Builder setSelectedBold() {
                this.selectedBold = true;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
