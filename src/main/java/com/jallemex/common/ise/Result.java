/*
 * Holds one speech evaluation outcome: total score, error info, a rejection flag, and the
 * sentences with their words. toString flattens it into one summary line: the total followed by
 * each real word's score.
 */
package com.jallemex.common.ise;

import com.jallemex.common.ise.entity.Sentence;
import com.jallemex.common.ise.entity.Word;

import java.util.ArrayList;

/**
 * 评测结果（xml_result 中 rec_paper 下的总体结果及各句详情）
 */
public class Result {
	public float total_score;

	public int except_info;

	public boolean is_rejected;

	public ArrayList<Sentence> sentences = new ArrayList<>();

	/**
	 * 格式："[结果]：总分：x,单词1得分,单词2得分..."；乱读时以"检测到乱读"开头
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		if (is_rejected) {
			buffer.append("检测到乱读，except_info:").append(except_info).append("\n");
		}
		buffer.append("[结果]：总分：").append(total_score);
		// Scores are emitted in list order, sentence by sentence and word by word. For example, a
		// total of 80 with words scoring 90 and 70 gives "[结果]：总分：80.0,90.0,70.0".
		for (Sentence sentence : sentences) {
			for (Word word : sentence.words) {
				// 静音、噪音不计
				if ("sil".equals(word.content) || "fil".equals(word.content)) {
					continue;
				}
				buffer.append(",").append(word.total_score);
			}
		}
		return buffer.toString();
	}
}
