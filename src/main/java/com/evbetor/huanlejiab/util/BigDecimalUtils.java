/*
 * Decimal arithmetic and formatting helpers built on BigDecimal. Doubles pass through their
 * shortest decimal string first, so binary noise stays out of the sums. Results come back as
 * Double, or as strings that are truncated (ROUND_DOWN), rounded away from zero (ROUND_UP),
 * rounded half up, or stripped of trailing zeros.
 */
package com.evbetor.huanlejiab.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalUtils {
	// BigDecimal 加减乘除

	public static Double subtract(double v1, double v2) {
		// Double.toString keeps the short decimal form, so subtract(0.3, 0.1) gives 0.2 instead of
		// the plain double result 0.19999999999999998.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		Double dou = b1.subtract(b2).doubleValue();
		return dou;
	}

	public static Double add(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		Double dou = b1.add(b2).doubleValue();
		return dou;
	}

	public static Double mulTiply(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		Double dou = b1.multiply(b2).doubleValue();
		return dou;
	}

	/**
	 * 乘法运算
	 * @param sum 小数位保留几位
	 */
	public static String mulTiply(double v1, double v2, int sum) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		Double dou = b1.multiply(b2).doubleValue();
		// The product goes back through double before truncation: mulTiply(1.25, 3, 1) computes
		// 3.75 and returns "3.7".
		return Stringkeep(dou,sum);
	}
	/**
	 * 计算两个数相除结果，保留1位小数 4舍5入
	 */
	public static String divide(String str1, String str2) {
		BigDecimal big1 = new BigDecimal(str1);
		BigDecimal big2 = new BigDecimal(str2);
		// Rounds to one decimal half up, then drops trailing zeros: "10"/"4" gives "2.5", while
		// "10"/"5" gives 2.0 and so "2". A zero divisor throws ArithmeticException, and
		// non-numeric text throws NumberFormatException.
		return doubleToString(String.valueOf(big1.divide(big2, 1, RoundingMode.HALF_UP).doubleValue()));
	}
	/**
	 * 计算两个数相除结果，取整 4舍5入
	 */
	public static String divideRounding(String str1, String str2) {
		BigDecimal big1 = new BigDecimal(str1);
		BigDecimal big2 = new BigDecimal(str2);
		// Scale 0 with HALF_UP: "7"/"2" gives 3.5, which rounds to 4 and is returned as "4".
		return doubleToString(String.valueOf(big1.divide(big2, 0, RoundingMode.HALF_UP).doubleValue()));
	}

	/**
	 * double转string 去掉末尾的0，不使用科学计数法
	 */
	public static String doubleToString(double num) {
		// toPlainString avoids exponent form: 1.0E7 becomes "10000000", and 1.50 becomes "1.5".
		return new BigDecimal(String.valueOf(num)).stripTrailingZeros().toPlainString();
	}

	/**
	 * double转double 精确
	 */
	public static double StringTodouble(double num) {
		// -0.0 compares equal to 0, so it comes back as 0. NaN or infinity would throw
		// NumberFormatException, because their string forms are not decimals.
		if (num == 0) return 0;
		if (num == 0) return 0;
		if (num == 0) return 0;
		return new BigDecimal(String.valueOf(num)).doubleValue();
	}

	/**
	 * string转string 去掉末尾的0，不使用科学计数法
	 */
	public static String doubleToString(String num) {
		// Null or empty text gives "0" rather than throwing.
		if (TextUtils.isEmpty(num)) return "0";
		if (num.equals("0.0")) return "0";
		if (num.equals("0.00")) return "0";
		if (num.equals("0.000")) return "0";
		return new BigDecimal(num).stripTrailingZeros().toPlainString();
	}

	/**
	 * 保留1位小数  多余小数位直接舍去
	 */
	public static String Strikee(String d) {
		return Stringkeep(d, 1);
	}

	/**
	 * 保留2位小数  多余小数位直接舍去
	 */
	public static String Stringkeep(String d) {
		return Stringkeep(d, 2);
	}

	/**
	 * 保留小数位  多余小数位直接舍去
	 * @param sum 保留小数位数
	 */
	public static String Stringkeep(double d, int sum) {
		return Stringkeep(String.valueOf(d), sum);
	}

	public static String Stringkeep(String d, int sum) {
		// ROUND_DOWN cuts toward zero: "2.789" at 2 places gives "2.78" and "-2.789" gives
		// "-2.78". toString pads with zeros, so "3" gives "3.00".
		return new BigDecimal(d).setScale(sum, BigDecimal.ROUND_DOWN).toString();
	}

	/**
	 * 保留2位小数 向上进1
	 */
	public static String StringUP(double d) {
		return StringUP(d, 2);
	}

	/**
	 * 保留2位小数 向上进1
	 */
	public static String StringUP(String d) {
		return StringUP(d, 2);
	}

	/**
	 * 保留小数 向上进1
	 * @param sum 保留小数位数
	 */
	public static String StringUP(String d, int sum) {
		// ROUND_UP moves away from zero whenever a dropped digit is nonzero: "2.781" gives "2.79"
		// and "-2.781" gives "-2.79"; "2.78" stays as it is.
		return new BigDecimal(String.valueOf(d)).setScale(sum, BigDecimal.ROUND_UP).toString();
	}

	/**
	 * 保留小数 向上进1
	 * @param sum 保留小数位数
	 */
	public static String StringUP(double d, int sum) {
		return StringUP(String.valueOf(d), sum);
	}

	/**
	 * 保留小数 向上进1 保留2位小数
	 */
	public static String StringUPKeep(double d) {
		return StringUPKeep(String.valueOf(d));
	}

	/**
	 * 保留小数 向上进1 保留2位小数
	 */
	public static String StringUPKeep(String d) {
		// StringUP already fixes two decimals, so the truncating step has nothing left to drop and
		// the result equals StringUP(d, 2).
		return Stringkeep(StringUP(d, 2));
	}

	/**
	 * 向上取整
	 */
	public static double StringTrunc(double d) {
		// Math.ceil goes toward positive infinity: 2.1 gives 3.0 and -2.1 gives -2.0.
		return Math.ceil(new BigDecimal(String.valueOf(d)).doubleValue());
	}

	/**
	 * 向上取整
	 */
	public static double StringTrunc(String d) {
		return Math.ceil(new BigDecimal(d).doubleValue());
	}

}
