/*
 * Parses the raw text once in the constructor and keeps only resultStatus and result. Other keys,
 * such as memo, are read and dropped, and a null input leaves both fields null.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * The answer of the Alipay PayTask, a text of key={value} pairs joined by ";", e.g.
 * "resultStatus={9000};memo={};result={...}". resultStatus is the status code ("9000" paid, "8000"
 * waiting, others failed) and result the signed text to check; a pair that is missing leaves its
 * value null.
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// Each pair splits at its first '=', so a later '=' stays in the value, and a pair with
		// none is skipped. Only the key is trimmed. For example, "resultStatus={9000}" gives the
		// key resultStatus and the value "{9000}", which the brace strip turns into "9000"; "{}"
		// becomes the empty string.
		for (String pair : rawResult.split(";")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq).trim();
			String value = pair.substring(eq + 1);
			if (value.startsWith("{") && value.endsWith("}")) {
				value = value.substring(1, value.length() - 1);
			}
			// If a key appears twice, the later pair overwrites the earlier one.
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
