/*
 * One phoneme of a speech evaluation result with its frame range, duration and match code. A
 * static table, built once when the class loads, converts the scorer's phoneme spellings into
 * standard phonetic symbols.
 */
package com.jallemex.common.ise.entity;

import java.util.HashMap;

/**
 * 音素，对应评测结果 xml 中的 phone 标签
 */
public class Phone {
	/**
	 * 讯飞音标与标准音标的对照（en）
	 */
	private static final HashMap<String, String> phone_map = new HashMap<>();

	static {
		String[] pairs = {"aa", "ɑ:", "oo", "ɔ", "ae", "æ", "ah", "ʌ", "ao", "ɔ:", "aw", "aʊ", "ax", "ə", "ay", "aɪ",
				"eh", "e", "er", "ə:", "ey", "eɪ", "ih", "ɪ", "iy", "i:", "ow", "əʊ", "oy", "ɔɪ", "uh", "ʊ", "uw", "ʊ:",
				"ch", "tʃ", "dh", "ð", "hh", "h", "jh", "dʒ", "ng", "ŋ", "sh", "ʃ", "th", "θ", "zh", "ʒ", "y", "j",
				"ar", "eə", "ir", "iə", "ur", "ʊə"};
		// pairs alternates key and value, so the loop steps by 2. An odd-length array would push
		// pairs[i + 1] out of bounds.
		for (int i = 0; i < pairs.length; i += 2) {
			phone_map.put(pairs[i], pairs[i + 1]);
		}
	}

	public String content;
	public int beg_pos;//开始帧位置，每帧10ms
	public int end_pos;
	public int dp_message;//0 正确，16 漏读，32 增读，64 回读，128 替换
	public int time_len;

	/**
	 * 讯飞音标转标准音标，没有对照的原样返回（如 b、d、tr）
	 */
	public static String getStdSymbol(String content) {
		// For example, "ae" maps to "æ" and "th" to "θ". A null content finds no entry and comes
		// back as null.
		String std = phone_map.get(content);
		return std == null ? content : std;
	}
}
