/*
 * Carries one record as up to 78 nullable Strings with no fixed meaning. Each screen copies JSON
 * keys into chosen slots, and each adapter reads back the slots that screen filled, so a filler
 * and its reader must agree on the numbering. For example, the coach list stores IDKEY in up1 and
 * later passes it as the detail screen's Id, while the appointment grid reads up2 as a date and
 * up3..up77 as hour groups. Fields start as null, and getters return whatever was last set.
 */
package com.pelrorex.entity;

import java.io.Serializable;

/**
 * One row of a server answer: a bag of String fields up1..up78 whose meaning each screen
 * gives by the keys it copies into them.
 */
public class listDate implements Serializable {

	/**
	 * Fixed value that Java serialization uses to check that a stored or sent copy matches this
	 * class; changing the fields without care can make old copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * In the coach list this is IDKEY, which onItemClick reads as the detail screen's Id; in the
	 * photo lists it is the full image address.
	 */
	private String up1;
	/**
	 * Used as a title or name by most readers. In the appointment grid it is the day's date, shown
	 * with 周 and RandomUtil.getWeek of it.
	 */
	private String up2;
	/**
	 * The image address for orders, shop items and type icons. In the appointment grid it is the
	 * name of the 9:00 slot, the first of the five-field hour groups.
	 */
	private String up3;
	/**
	 * Coach rows store IMGS here. Order rows compare it with "1" when no Type is given, and shop
	 * rows show it as the second line.
	 */
	private String up4;
	private String up5;
	/**
	 * Order rows show up6 after ￥ as the amount; coach rows store STAR here.
	 */
	private String up6;
	/**
	 * Order rows read up7 as the time, up8 as the place or course, and up12 as the state, where
	 * 未付款 shows the pay button.
	 */
	private String up7;
	private String up8;
	private String up9;
	private String up10;
	private String up11;
	private String up12;
	private String up13;
	private String up14;
	private String up15;
	/**
	 * In the coach list, up13..up16 hold PROVINCESIDKEY, FITPRICE, MEMBERPRICE and COACH, and
	 * up1..up16 are all set there from the same JSON object.
	 */
	private String up16;
	private String up17;
	/**
	 * From up3 to up77, the grid reads one group of five per hour h, from up(5h − 42) to up(5h −
	 * 38); for example, 12:00 uses up18..up22 and 23:00 uses up73..up77.
	 */
	private String up18;
	private String up19;
	private String up20;
	private String up21;
	private String up22;
	private String up23;
	private String up24;
	private String up25;
	private String up26;
	private String up27;
	private String up28;
	private String up29;
	private String up30;
	private String up31;
	private String up32;
	private String up33;
	private String up34;
	private String up35;
	private String up36;
	private String up37;
	private String up38;
	private String up39;
	private String up40;
	private String up41;
	private String up42;
	private String up43;
	private String up44;
	private String up45;
	private String up46;
	private String up47;
	private String up48;
	private String up49;
	private String up50;
	private String up51;
	private String up52;
	private String up53;
	private String up54;
	private String up55;
	private String up56;
	private String up57;
	private String up58;
	private String up59;
	private String up60;
	private String up61;
	private String up62;
	private String up63;
	private String up64;
	private String up65;
	private String up66;
	private String up67;
	private String up68;
	private String up69;
	private String up70;
	private String up71;
	private String up72;
	private String up73;
	private String up74;
	private String up75;
	private String up76;
	private String up77;
	private String up78;

	/**
	 * Getters hand back the stored reference unchanged, or null for a slot that was never set.
	 * Callers that call a method on a result, such as equals or replace, need that slot filled.
	 */
	public String getUp1() {
		return up1;
	}

	/**
	 * Setters store any value, including null, with no checks; a later set replaces the earlier
	 * one.
	 */
	public void setUp1(String up1) {
		this.up1 = up1;
	}

	public String getUp2() {
		return up2;
	}

	public void setUp2(String up2) {
		this.up2 = up2;
	}

	public String getUp3() {
		return up3;
	}

	public void setUp3(String up3) {
		this.up3 = up3;
	}

	public String getUp4() {
		return up4;
	}

	public void setUp4(String up4) {
		this.up4 = up4;
	}

	/**
	 * ZiXunVideoListAdapter calls replace on this, so video rows need up5 set.
	 */
	public String getUp5() {
		return up5;
	}

	public void setUp5(String up5) {
		this.up5 = up5;
	}

	public String getUp6() {
		return up6;
	}

	public void setUp6(String up6) {
		this.up6 = up6;
	}

	public String getUp7() {
		return up7;
	}

	public void setUp7(String up7) {
		this.up7 = up7;
	}

	public String getUp8() {
		return up8;
	}

	public void setUp8(String up8) {
		this.up8 = up8;
	}

	public String getUp9() {
		return up9;
	}

	public void setUp9(String up9) {
		this.up9 = up9;
	}

	public String getUp10() {
		return up10;
	}

	public void setUp10(String up10) {
		this.up10 = up10;
	}

	public String getUp11() {
		return up11;
	}

	public void setUp11(String up11) {
		this.up11 = up11;
	}

	/**
	 * In the coach list this slot holds LATITUDE, in the order list the state; the same slot means
	 * whatever its filler chose.
	 */
	public String getUp12() {
		return up12;
	}

	public void setUp12(String up12) {
		this.up12 = up12;
	}

	public String getUp13() {
		return up13;
	}

	public void setUp13(String up13) {
		this.up13 = up13;
	}

	public String getUp14() {
		return up14;
	}

	public void setUp14(String up14) {
		this.up14 = up14;
	}

	public String getUp15() {
		return up15;
	}

	public void setUp15(String up15) {
		this.up15 = up15;
	}

	public String getUp16() {
		return up16;
	}

	public void setUp16(String up16) {
		this.up16 = up16;
	}

	public String getUp17() {
		return up17;
	}

	public void setUp17(String up17) {
		this.up17 = up17;
	}

	public String getUp18() {
		return up18;
	}

	public void setUp18(String up18) {
		this.up18 = up18;
	}

	public String getUp19() {
		return up19;
	}

	public void setUp19(String up19) {
		this.up19 = up19;
	}

	public String getUp20() {
		return up20;
	}

	public void setUp20(String up20) {
		this.up20 = up20;
	}

	public String getUp21() {
		return up21;
	}

	public void setUp21(String up21) {
		this.up21 = up21;
	}

	public String getUp22() {
		return up22;
	}

	public void setUp22(String up22) {
		this.up22 = up22;
	}

	public String getUp23() {
		return up23;
	}

	public void setUp23(String up23) {
		this.up23 = up23;
	}

	public String getUp24() {
		return up24;
	}

	public void setUp24(String up24) {
		this.up24 = up24;
	}

	public String getUp25() {
		return up25;
	}

	public void setUp25(String up25) {
		this.up25 = up25;
	}

	public String getUp26() {
		return up26;
	}

	public void setUp26(String up26) {
		this.up26 = up26;
	}

	public String getUp27() {
		return up27;
	}

	public void setUp27(String up27) {
		this.up27 = up27;
	}

	public String getUp28() {
		return up28;
	}

	public void setUp28(String up28) {
		this.up28 = up28;
	}

	public String getUp29() {
		return up29;
	}

	public void setUp29(String up29) {
		this.up29 = up29;
	}

	public String getUp30() {
		return up30;
	}

	public void setUp30(String up30) {
		this.up30 = up30;
	}

	public String getUp31() {
		return up31;
	}

	public void setUp31(String up31) {
		this.up31 = up31;
	}

	public String getUp32() {
		return up32;
	}

	public void setUp32(String up32) {
		this.up32 = up32;
	}

	public String getUp33() {
		return up33;
	}

	public void setUp33(String up33) {
		this.up33 = up33;
	}

	public String getUp34() {
		return up34;
	}

	public void setUp34(String up34) {
		this.up34 = up34;
	}

	public String getUp35() {
		return up35;
	}

	public void setUp35(String up35) {
		this.up35 = up35;
	}

	public String getUp36() {
		return up36;
	}

	public void setUp36(String up36) {
		this.up36 = up36;
	}

	public String getUp37() {
		return up37;
	}

	public void setUp37(String up37) {
		this.up37 = up37;
	}

	public String getUp38() {
		return up38;
	}

	public void setUp38(String up38) {
		this.up38 = up38;
	}

	public String getUp39() {
		return up39;
	}

	public void setUp39(String up39) {
		this.up39 = up39;
	}

	public String getUp40() {
		return up40;
	}

	public void setUp40(String up40) {
		this.up40 = up40;
	}

	public String getUp41() {
		return up41;
	}

	public void setUp41(String up41) {
		this.up41 = up41;
	}

	public String getUp42() {
		return up42;
	}

	public void setUp42(String up42) {
		this.up42 = up42;
	}

	public String getUp43() {
		return up43;
	}

	public void setUp43(String up43) {
		this.up43 = up43;
	}

	public String getUp44() {
		return up44;
	}

	public void setUp44(String up44) {
		this.up44 = up44;
	}

	public String getUp45() {
		return up45;
	}

	public void setUp45(String up45) {
		this.up45 = up45;
	}

	public String getUp46() {
		return up46;
	}

	public void setUp46(String up46) {
		this.up46 = up46;
	}

	public String getUp47() {
		return up47;
	}

	public void setUp47(String up47) {
		this.up47 = up47;
	}

	public String getUp48() {
		return up48;
	}

	public void setUp48(String up48) {
		this.up48 = up48;
	}

	public String getUp49() {
		return up49;
	}

	public void setUp49(String up49) {
		this.up49 = up49;
	}

	public String getUp50() {
		return up50;
	}

	public void setUp50(String up50) {
		this.up50 = up50;
	}

	public String getUp51() {
		return up51;
	}

	public void setUp51(String up51) {
		this.up51 = up51;
	}

	public String getUp52() {
		return up52;
	}

	public void setUp52(String up52) {
		this.up52 = up52;
	}

	public String getUp53() {
		return up53;
	}

	public void setUp53(String up53) {
		this.up53 = up53;
	}

	public String getUp54() {
		return up54;
	}

	public void setUp54(String up54) {
		this.up54 = up54;
	}

	public String getUp55() {
		return up55;
	}

	public void setUp55(String up55) {
		this.up55 = up55;
	}

	public String getUp56() {
		return up56;
	}

	public void setUp56(String up56) {
		this.up56 = up56;
	}

	public String getUp57() {
		return up57;
	}

	public void setUp57(String up57) {
		this.up57 = up57;
	}

	public String getUp58() {
		return up58;
	}

	public void setUp58(String up58) {
		this.up58 = up58;
	}

	public String getUp59() {
		return up59;
	}

	public void setUp59(String up59) {
		this.up59 = up59;
	}

	public String getUp60() {
		return up60;
	}

	public void setUp60(String up60) {
		this.up60 = up60;
	}

	public String getUp61() {
		return up61;
	}

	public void setUp61(String up61) {
		this.up61 = up61;
	}

	public String getUp62() {
		return up62;
	}

	public void setUp62(String up62) {
		this.up62 = up62;
	}

	public String getUp63() {
		return up63;
	}

	public void setUp63(String up63) {
		this.up63 = up63;
	}

	public String getUp64() {
		return up64;
	}

	public void setUp64(String up64) {
		this.up64 = up64;
	}

	public String getUp65() {
		return up65;
	}

	public void setUp65(String up65) {
		this.up65 = up65;
	}

	public String getUp66() {
		return up66;
	}

	public void setUp66(String up66) {
		this.up66 = up66;
	}

	public String getUp67() {
		return up67;
	}

	public void setUp67(String up67) {
		this.up67 = up67;
	}

	public String getUp68() {
		return up68;
	}

	public void setUp68(String up68) {
		this.up68 = up68;
	}

	public String getUp69() {
		return up69;
	}

	public void setUp69(String up69) {
		this.up69 = up69;
	}

	public String getUp70() {
		return up70;
	}

	public void setUp70(String up70) {
		this.up70 = up70;
	}

	public String getUp71() {
		return up71;
	}

	public void setUp71(String up71) {
		this.up71 = up71;
	}

	public String getUp72() {
		return up72;
	}

	public void setUp72(String up72) {
		this.up72 = up72;
	}

	public String getUp73() {
		return up73;
	}

	public void setUp73(String up73) {
		this.up73 = up73;
	}

	public String getUp74() {
		return up74;
	}

	public void setUp74(String up74) {
		this.up74 = up74;
	}

	public String getUp75() {
		return up75;
	}

	public void setUp75(String up75) {
		this.up75 = up75;
	}

	public String getUp76() {
		return up76;
	}

	public void setUp76(String up76) {
		this.up76 = up76;
	}

	/**
	 * The last slot the appointment grid reads: the state of the 23:00 hour.
	 */
	public String getUp77() {
		return up77;
	}

	public void setUp77(String up77) {
		this.up77 = up77;
	}

	public String getUp78() {
		return up78;
	}

	public void setUp78(String up78) {
		this.up78 = up78;
	}

}
