package jp.elnerel.dummy;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */
public final class R {
	public static final class attr {
	}
	public static final class color {
		public static final int color_bg_delete=0x7f050008;
		public static final int color_bg_generate=0x7f050007;
		public static final int color_bg_title=0x7f050000;
		public static final int color_progress_text_size=0x7f050001;
		public static final int color_storageinfo_1=0x7f050002;
		public static final int color_storageinfo_2=0x7f050003;
		public static final int color_storageinfo_3=0x7f050004;
		public static final int color_title_bottom=0x7f050006;
		public static final int color_title_top=0x7f050005;
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f020000;
		public static final int phone=0x7f020001;
		public static final int sd=0x7f020002;
		public static final int session=0x7f020003;
		public static final int tab_bottom_holo=0x7f020004;
		public static final int tab_bottom_left=0x7f020005;
		public static final int tab_bottom_left_v4=0x7f020006;
		public static final int tab_bottom_right=0x7f020007;
		public static final int tab_bottom_right_v4=0x7f020008;
		public static final int tab_focus=0x7f020009;
		public static final int tab_focus_bar_left=0x7f02000a;
		public static final int tab_focus_bar_right=0x7f02000b;
		public static final int tab_indicator=0x7f02000c;
		public static final int tab_indicator_holo=0x7f02000d;
		public static final int tab_indicator_v4=0x7f02000e;
		public static final int tab_press=0x7f02000f;
		public static final int tab_press_bar_left=0x7f020010;
		public static final int tab_press_bar_right=0x7f020011;
		public static final int tab_pressed_holo=0x7f020012;
		public static final int tab_selected=0x7f020013;
		public static final int tab_selected_bar_left=0x7f020014;
		public static final int tab_selected_bar_left_v4=0x7f020015;
		public static final int tab_selected_bar_right=0x7f020016;
		public static final int tab_selected_bar_right_v4=0x7f020017;
		public static final int tab_selected_focused_holo=0x7f020018;
		public static final int tab_selected_holo=0x7f020019;
		public static final int tab_selected_pressed_holo=0x7f02001a;
		public static final int tab_selected_v4=0x7f02001b;
		public static final int tab_unselected=0x7f02001c;
		public static final int tab_unselected_focused_holo=0x7f02001d;
		public static final int tab_unselected_holo=0x7f02001e;
		public static final int tab_unselected_pressed_holo=0x7f02001f;
		public static final int tab_unselected_v4=0x7f020020;
		public static final int title_back=0x7f020021;
	}
	public static final class id {
		public static final int LinearLayout02=0x7f07001a;
		public static final int LinearLayout04=0x7f07001f;
		public static final int TextView01=0x7f070008;
		public static final int TextView02=0x7f07001b;
		public static final int TextView03=0x7f07001d;
		public static final int TextView05=0x7f070012;
		public static final int button_Delete=0x7f070011;
		public static final int button_GenerateFull=0x7f07000d;
		public static final int button_GenerateSpec=0x7f07000c;
		public static final int editText_dummySize=0x7f07000a;
		public static final int imageViewStorage=0x7f070018;
		public static final int linearLayout1=0x7f070000;
		public static final int linearLayout10=0x7f070014;
		public static final int linearLayout2=0x7f070003;
		public static final int linearLayout3=0x7f070004;
		public static final int linearLayout4=0x7f070007;
		public static final int linearLayout9=0x7f070017;
		public static final int linearLayoutStorage=0x7f070013;
		public static final int pager=0x7f070005;
		public static final int progressBar=0x7f070019;
		public static final int scrollView1=0x7f070006;
		public static final int textView1=0x7f07000b;
		public static final int textView2=0x7f070020;
		public static final int textView3=0x7f070009;
		public static final int textView4=0x7f070010;
		public static final int textView5=0x7f07000e;
		public static final int textView6=0x7f07000f;
		public static final int title_main_imageview_icon=0x7f070001;
		public static final int title_main_root_layout=0x7f070022;
		public static final int title_main_textview=0x7f070002;
		public static final int tv_storage_free=0x7f07001c;
		public static final int tv_storage_name=0x7f070015;
		public static final int tv_storage_path=0x7f070016;
		public static final int tv_storage_thisapp=0x7f070021;
		public static final int tv_storage_total=0x7f07001e;
	}
	public static final class layout {
		public static final int main=0x7f030000;
		public static final int maintab=0x7f030001;
		public static final int storage=0x7f030002;
		public static final int title=0x7f030003;
	}
	public static final class string {
		public static final int action=0x7f060017;
		public static final int action_body=0x7f06001a;
		public static final int alertdialog_message=0x7f060026;
		public static final int alertdialog_title=0x7f060025;
		public static final int appUsed=0x7f060013;
		public static final int app_name=0x7f060001;
		public static final int bytes=0x7f060005;
		public static final int calculating=0x7f060008;
		public static final int cancel=0x7f060019;
		public static final int create=0x7f060003;
		public static final int delete=0x7f060004;
		public static final int deleteTitle=0x7f060029;
		public static final int deletedata=0x7f06001c;
		public static final int externalSDEnableCheck=0x7f060031;
		public static final int externalSDEnableSummury=0x7f060032;
		public static final int externalSDPathSummary=0x7f060034;
		public static final int externalSDPathTitle=0x7f060033;
		public static final int externalsd=0x7f06000d;
		public static final int extras_path=0x7f060000;
		public static final int extsd=0x7f060014;
		public static final int fillbutton=0x7f06001d;
		public static final int generate=0x7f060028;
		public static final int generateFullBody=0x7f06002b;
		public static final int generateSpecBody=0x7f06002a;
		public static final int generateTitle=0x7f060027;
		public static final int internalSDEnableCheck=0x7f06002d;
		public static final int internalSDEnableSummury=0x7f06002e;
		public static final int internalSDPathSummary=0x7f060030;
		public static final int internalSDPathTitle=0x7f06002f;
		public static final int internalsd=0x7f06000e;
		public static final int intsd=0x7f060015;
		public static final int mem=0x7f060016;
		public static final int memory=0x7f06000f;
		public static final int ok=0x7f060018;
		public static final int optionSDPath=0x7f06002c;
		public static final int progressdialog_message=0x7f06001f;
		public static final int progressdialog_message_analysis=0x7f060023;
		public static final int progressdialog_message_delete=0x7f060024;
		public static final int progressdialog_title=0x7f06001e;
		public static final int slush=0x7f060002;
		public static final int specsize=0x7f06001b;
		public static final int tab_extSD=0x7f060012;
		public static final int tab_intSD=0x7f060011;
		public static final int tab_memory=0x7f060010;
		public static final int toast_dummydata_full=0x7f060021;
		public static final int toast_dummydata_none=0x7f060020;
		public static final int toast_dummydata_notfound=0x7f060022;
		public static final int total=0x7f060007;
		public static final int unit_byte=0x7f06000c;
		public static final int unit_gb=0x7f06000b;
		public static final int unit_kb=0x7f060009;
		public static final int unit_mb=0x7f06000a;
		public static final int used=0x7f060006;
	}
	public static final class xml {
		public static final int pref=0x7f040000;
	}
}
