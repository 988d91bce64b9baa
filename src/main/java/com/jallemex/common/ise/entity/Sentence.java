/*
 * Plain record of one scored sentence: its text, score, positions, duration, word count and list
 * of Word entries.
 */
package com.jallemex.common.ise.entity;

import java.util.ArrayList;

public class Sentence {
	public int index;
	public String content;
	public float total_score;
	public int beg_pos;
	public int end_pos;
	public int time_len;
	public int word_count;
	public ArrayList<Word> words;
}
