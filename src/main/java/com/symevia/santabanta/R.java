package com.symevia.santabanta;

public final class R {
    public static final class anim {
        public static final int zoom_enter=0x7f040000;
        public static final int zoom_exit=0x7f040001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int close=0x7f020001;
        public static final int facebook=0x7f020002;
        public static final int facebook_icon=0x7f020003;
        public static final int hline=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int left=0x7f020006;
        public static final int line=0x7f020007;
        public static final int msg=0x7f020008;
        public static final int right=0x7f020009;
        public static final int splash=0x7f02000a;
        public static final int title=0x7f02000b;
    }
    public static final class id {
        public static final int adView=0x7f080005;
        public static final int header=0x7f08000b;
        public static final int left=0x7f080003;
        public static final int leftright=0x7f080001;
        public static final int line=0x7f08000c;
        public static final int listview=0x7f08000d;
        public static final int ll=0x7f080000;
        public static final int menuitem=0x7f08000e;
        public static final int next=0x7f080007;
        public static final int nextprev=0x7f080006;
        public static final int prev=0x7f080008;
        public static final int right=0x7f080002;
        public static final int support=0x7f080009;
        public static final int text=0x7f08000a;
        public static final int view=0x7f080004;
    }
    public static final class layout {
        public static final int homepage=0x7f030000;
        public static final int jokesdisplay=0x7f030001;
        public static final int jokesrow=0x7f030002;
        public static final int main=0x7f030003;
    }
    public static final class menu {
        public static final int menu=0x7f070000;
    }
    public static final class raw {
        public static final int santabanta=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
}
