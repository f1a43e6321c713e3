package com.braroza.cn.movie.common.alipay;

/**
 * The result string that PayTask.pay hands back, in the form
 * resultStatus={9000};memo={...};result={...}. The constructor parses it, so getResultStatus is
 * ready without a call to parse().
 */
public class AlipayResult {
	private String rawResult;
	private String resultStatus;
	private String result;

	public AlipayResult(String rawResult) {
		this.rawResult = rawResult;
		parse();
	}

	public void parse() {
		// With a null string, both fields stay null.
		if (rawResult == null) {
			return;
		}
		resultStatus = getValue("resultStatus");
		result = getValue("result");
	}

	/**
	 * The text between "key={" and the "}" that closes the field (followed by ";" or the end).
	 */
	private String getValue(String key) {
		String prefix = key + "={";
		int start = rawResult.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// Example: in resultStatus={9000};memo={} the value of resultStatus is 9000. The last
		// field has no "};" after it, so the last "}" ends it.
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			end = rawResult.lastIndexOf("}");
		}
		// If the only "}" lies before the value, there is no closing brace for this field and the
		// value is null.
		if (end < start) {
			return null;
		}
		return rawResult.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
