/*
 * Holds a return code and a total score; toString prints both with Chinese labels.
 */
package com.jallemex.common.ise;

public class FinalResult extends Result {
	public int ret;
	
	public float total_score;
	
	public FinalResult(){
		super();
	}

	@Override
	public String toString() {
		String str="返回值："+ret+"，总分："+total_score;
		return str;
	}

}
