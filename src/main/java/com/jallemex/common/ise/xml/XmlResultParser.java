/*
 * Turns the evaluation service's XML reply into a Result tree in one forward pass with a pull
 * parser. parse remembers the most recently opened sentence, word and syllable, and each child tag
 * is appended to that current parent, so the XML must nest them in that order. A read_* tag before
 * rec_paper creates the Result, the same tag after rec_paper fills in its totals, and a
 * FinalResult tag produces a FinalResult instead. Attributes are read through getInt and getFloat,
 * which turn a missing attribute into 0.
 */
package com.jallemex.common.ise.xml;

import android.util.Xml;

import com.jallemex.common.ise.FinalResult;
import com.jallemex.common.ise.Result;
import com.jallemex.common.ise.entity.Phone;
import com.jallemex.common.ise.entity.Sentence;
import com.jallemex.common.ise.entity.Syll;
import com.jallemex.common.ise.entity.Word;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * 解析讯飞语音评测（ISE）返回的 xml_result
 */
public class XmlResultParser {

	public Result parse(String xml) {
		// Stays null if no read_* or FinalResult tag appears, and the caller then gets null back.
		Result result = null;
		// rec_paper 之前的 read_xxx 为题型节点，之后的为总体结果节点
		boolean recPaperPassed = false;
		Sentence sentence = null;
		Word word = null;
		Syll syll = null;
		try {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(new StringReader(xml));
			int eventType = pullParser.getEventType();
			// Only START_TAG events do anything here; text, end tags and other events just advance
			// the parser.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					switch (pullParser.getName()) {
						// Replaces any earlier result. Its ret and total_score children are cast
						// back to FinalResult, so they rely on this tag coming before them.
						case "FinalResult":
							result = new FinalResult();
							break;
						case "ret":
							((FinalResult) result).ret = getInt(pullParser, "value");
							break;
						case "total_score":
							((FinalResult) result).total_score = getFloat(pullParser, "value");
							break;
						case "read_syllable":
						case "read_word":
						case "read_sentence":
						case "read_chapter":
							// The first read_* tag allocates the Result. Once recPaperPassed is
							// true, the next read_* tag is the summary, and its attributes go onto
							// that same object.
							if (!recPaperPassed) {
								result = new Result();
							} else {
								result.total_score = getFloat(pullParser, "total_score");
								result.except_info = getInt(pullParser, "except_info");
								// Only the exact string "true" counts; a missing attribute or any
								// other value leaves is_rejected false.
								result.is_rejected = "true".equals(pullParser.getAttributeValue(null, "is_rejected"));
							}
							break;
						case "rec_paper":
							recPaperPassed = true;
							break;
						case "sentence":
							// Each new sentence becomes the current one, so later word tags attach
							// to it until another sentence starts.
							sentence = createSentence(pullParser);
							result.sentences.add(sentence);
							break;
						case "word":
							// The same pattern one level down: words attach to the current
							// sentence, and later syll tags attach to this word.
							word = createWord(pullParser);
							sentence.words.add(word);
							break;
						case "syll":
							syll = createSyll(pullParser);
							word.sylls.add(syll);
							break;
						case "phone":
							// Phones are not kept as a current element because nothing nests
							// beneath them.
							syll.phones.add(createPhone(pullParser));
							break;
					}
				}
				eventType = pullParser.next();
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Copies the sentence tag's attributes. words starts empty and is filled by the word tags that
	 * follow.
	 */
	private Sentence createSentence(XmlPullParser pullParser) {
		Sentence sentence = new Sentence();
		sentence.index = getInt(pullParser, "index");
		sentence.content = pullParser.getAttributeValue(null, "content");
		sentence.total_score = getFloat(pullParser, "total_score");
		sentence.beg_pos = getInt(pullParser, "beg_pos");
		sentence.end_pos = getInt(pullParser, "end_pos");
		sentence.time_len = getInt(pullParser, "time_len");
		sentence.word_count = getInt(pullParser, "word_count");
		sentence.words = new ArrayList<>();
		return sentence;
	}

	/**
	 * Copies the word tag's attributes, including its symbol and score. sylls starts empty for the
	 * syll tags that follow.
	 */
	private Word createWord(XmlPullParser pullParser) {
		Word word = new Word();
		word.index = getInt(pullParser, "index");
		word.global_index = getInt(pullParser, "global_index");
		word.content = pullParser.getAttributeValue(null, "content");
		word.dp_message = getInt(pullParser, "dp_message");
		word.beg_pos = getInt(pullParser, "beg_pos");
		word.end_pos = getInt(pullParser, "end_pos");
		word.time_len = getInt(pullParser, "time_len");
		word.symbol = pullParser.getAttributeValue(null, "symbol");
		word.total_score = getFloat(pullParser, "total_score");
		word.sylls = new ArrayList<>();
		return word;
	}

	/**
	 * Copies the syllable tag's attributes. phones starts empty for the phone tags that follow.
	 */
	private Syll createSyll(XmlPullParser pullParser) {
		Syll syll = new Syll();
		syll.content = pullParser.getAttributeValue(null, "content");
		syll.symbol = pullParser.getAttributeValue(null, "symbol");
		syll.beg_pos = getInt(pullParser, "beg_pos");
		syll.end_pos = getInt(pullParser, "end_pos");
		syll.dp_message = getInt(pullParser, "dp_message");
		syll.time_len = getInt(pullParser, "time_len");
		syll.phones = new ArrayList<>();
		return syll;
	}

	private Phone createPhone(XmlPullParser pullParser) {
		Phone phone = new Phone();
		phone.content = pullParser.getAttributeValue(null, "content");
		phone.beg_pos = getInt(pullParser, "beg_pos");
		phone.end_pos = getInt(pullParser, "end_pos");
		phone.dp_message = getInt(pullParser, "dp_message");
		phone.time_len = getInt(pullParser, "time_len");
		return phone;
	}

	/**
	 * A missing attribute yields 0. A present but non-numeric value makes Integer.parseInt throw
	 * NumberFormatException out of parse.
	 */
	private int getInt(XmlPullParser pullParser, String attrName) {
		String value = pullParser.getAttributeValue(null, attrName);
		return value == null ? 0 : Integer.parseInt(value);
	}

	/**
	 * Follows the same rule for floats: an absent attribute gives 0, and total_score="83.5" gives
	 * 83.5f.
	 */
	private float getFloat(XmlPullParser pullParser, String attrName) {
		String value = pullParser.getAttributeValue(null, attrName);
		return value == null ? 0 : Float.parseFloat(value);
	}
}
