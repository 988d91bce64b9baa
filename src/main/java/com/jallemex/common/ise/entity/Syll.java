/*
 * Record of one Syll with its positions and Phone list; getStdSymbol turns its content into one
 * symbol string.
 */
package com.jallemex.common.ise.entity;

import java.util.ArrayList;

public class Syll {
	public String content;
	public String symbol;
	public int beg_pos;
	public int end_pos;
	public int dp_message;
	public int time_len;
	public ArrayList<Phone> phones;
	/**
	 * Splits content on single spaces and joins Phone.getStdSymbol of each piece with no
	 * separator, so content "a b" gives the result for "a" followed by the result for "b".
	 */
	public String getStdSymbol() {
		String std = "";
		String[] ipaSymbols = content.split(" ");
		for(int i = 0;i < ipaSymbols.length;i++){
			std += Phone.getStdSymbol(ipaSymbols[i]);
		}
		return std;
	}
}
