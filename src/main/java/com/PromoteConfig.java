/*
 * Gson model of the promote JSON: top-level metadata, six display elements and the list of promote
 * items. Each element holds a comma-separated promoteInd naming item indexes, plus flags. Callers
 * split that string, parse each part as an int and match it against PromoteItem.index. Field names
 * have to match the JSON keys, as data_version shows.
 */
package com;

import java.util.List;

public class PromoteConfig
{
    public String appName;
    /**
     * Named to match its JSON key and read through getDataVersion.
     */
    public String data_version;
    public String pattern_version;
    public String lastUpdate;
    public String pkgName;
    /**
     * PromoteDisplayer shows nothing while this is non-empty.
     */
    public String toPkg;
    public String remark;
    public EnterElement promoteEnter;
    public ExitElement promoteExit;
    public Icon1Element promoteIcon1;
    public InsertElement promoteInsert;
    public BannerElement promoteBanner;
    public CustomElement promoteCustom;

    /**
     * Items that every element's promoteInd refers to by index.
     */
    public List<PromoteItem> promoteList;

    public String getAppName() {
        return this.appName;
    }

    public String getDataVersion() {
        return this.data_version;
    }

    public BannerElement getPromoteBanner() {
        return this.promoteBanner;
    }

    public CustomElement getPromoteCustom() {
        return this.promoteCustom;
    }

    /**
     * 0 and any unknown code give enter, 1 insert, 2 banner, 3 icon1, 4 exit. The case-5 label
     * falls through to the return after the switch and gives custom.
     */
    public PromoteElement getPromoteElement(int type)
    {
        switch (type) {
        case 0: 
        default:
            return this.promoteEnter;
        case 1: 
            return this.promoteInsert;
        case 2: 
            return this.promoteBanner;
        case 3: 
            return this.promoteIcon1;
        case 4: 
            return this.promoteExit;
        case 5: 
        }return this.promoteCustom;
    }

    public EnterElement getPromoteEnter()
    {
        return this.promoteEnter;
    }

    public ExitElement getPromoteExit() {
        return this.promoteExit;
    }

    public Icon1Element getPromoteIcon1() {
        return this.promoteIcon1;
    }

    public InsertElement getPromoteInsert() {
        return this.promoteInsert;
    }

    public List<PromoteItem> getPromoteList() {
        return this.promoteList;
    }

    public String getToPkg() {
        return this.toPkg;
    }

    /**
     * Shared shape of every display element; the six subclasses add no members of their own.
     */
    public class PromoteElement {
        /**
         * When set, PromoteDisplayer calls the callback if no item is chosen, and also when
         * promoteInd is empty.
         */
        public boolean enableAd;
        /**
         * Allows the list of shown indices to be cleared once every item has been shown, so items
         * can repeat.
         */
        public boolean needLoop;
        /**
         * When false, the enter element shows nothing.
         */
        public boolean open;
        /**
         * Comma-separated item indexes tried in order, e.g. "3,1,4"; null or empty means none.
         */
        public String promoteInd;

        public PromoteElement() {  }

        public String getPromoteInd() { return this.promoteInd; }

        public boolean isEnableAd()
        {
            return this.enableAd;
        }

        public boolean isNeedLoop() {
            return this.needLoop;
        }

        public boolean isOpen() {
            return this.open;
        }
    }

    /**
     * One promotable app. index is the key that promoteInd refers to, pkg decides whether the item
     * is skipped as installed, and image and fileName give the download source and the local name.
     */
    public final class PromoteItem
    {
        public String des;
        /**
         * Used both as a drawable name (the part before the first dot) and as a file name inside
         * the image directory.
         */
        public String fileName;

        public PromoteItem()
        {
        }

        public final String getDes() {
            return this.des;
        }

        public final String getFileName() {
            return this.fileName;
        }

        public final String getImage() {
            return this.image;
        }

        public final int getIndex() {
            return this.index;
        }

        public final String getPkg() {
            return this.pkg;
        }

        public final String getTitle() {
            return this.title;
        }

        public String fullScreenH;
        public String fullScreenV;
        public String icon192;
        public String icon96;
        public String image;
        public int index;
        public String middleScreen;
        public String pkg;
        public String title;
    }

    public final class BannerElement extends PromoteElement
    {
        public BannerElement()
        {
            super();
        }
    }

    public final class EnterElement extends PromoteElement {
        public EnterElement() {
            super();
        }
    }

    public final class Icon1Element extends PromoteElement {
        public Icon1Element() {
            super();
        }
    }

    public final class InsertElement extends PromoteElement {
        public InsertElement() {
            super();
        }
    }

    public final class ExitElement extends PromoteElement {
        public ExitElement() {
            super();
        }
    }

    public final class CustomElement extends PromoteElement {
        public CustomElement() {
            super();
        }
    }
}
