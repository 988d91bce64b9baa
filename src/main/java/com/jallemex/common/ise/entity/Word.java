/*
 * Plain record of one scored word: its text, indexes, positions, duration, symbol, score and list
 * of Syll entries.
 */
package com.jallemex.common.ise.entity;

import java.util.ArrayList;

public class Word {
	public int index;
	public int global_index;
	public String content;
	public int dp_message;
	public int beg_pos;
	public int end_pos;
	public int time_len;
	public String symbol;
	public float total_score;
	public ArrayList<Syll> sylls;
}
