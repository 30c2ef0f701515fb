package com.zennolor.psn.android.hmdect.model;

/**
 * <p>Dial key enum<br>
 * ダイヤルキーEnum<br>
 * </p>
 * 
 *
 */
public enum DIAL_KEY {
	/** No data<br>無し */
	NON(""),
	/** 1 Key */
	KEY1("1"),
	/** 2 Key */
	KEY2("2"),
	/** 3 Key */
	KEY3("3"),
	/** 4 Key */
	KEY4("4"),
	/** 5 Key */
	KEY5("5"),
	/** 6 Key */
	KEY6("6"),
	/** 7 Key */
	KEY7("7"),
	/** 8 Key */
	KEY8("8"),
	/** 9 Key */
	KEY9("9"),
	/** 0 Key */
	KEY0("0"),
	/** Asterisk key */
	KEY_ASTER("*"),
	/** Pound key */
	KEY_SHARP("#"),
	/** Plus */
	PLUS("+"),
	/** Pause */
	PAUSE("P"),
	/** Small pause */
	PAUSE_SMALL("p"),
	/** Pause for comma */
	PAUSE_COMMA(","),
	/** flash */
	RECALL_FLASH("F");
	
    // キーの文字
    private final String mStringValue;

    /**
     * <p>Constructor<br>
     * コンストラクタ<br>
     * </p>
     *
     */
    private DIAL_KEY(String s) {
        // Each constant keeps its key character as given. PAUSE and PAUSE_SMALL differ only by
        // letter case, so any comparison of these strings must stay case-sensitive.
        mStringValue = s;
    }

    /**
     * <p>Get a value<br>
 	* 値の取得<br>
 	* </p>
 	* 
     * @return Character for key<br>キーの文字
     */
    public String getString() {
        return mStringValue;
    }
}
