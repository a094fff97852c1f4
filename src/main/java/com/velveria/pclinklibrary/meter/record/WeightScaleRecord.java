/*
 * Holds one weight-scale reading together with the profile it was taken for (code, gender, height
 * in centimetres, age) and the derived BMI, BMR and body-fat values. Nothing is computed here: the
 * parser supplies every value and the class only keeps it and prints it.
 */
package com.velveria.pclinklibrary.meter.record;

import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.GenderType;

import java.util.Date;
import java.util.List;

/**
 * One weight-scale reading (kg) with the profile it was taken for and the values derived from it.
 */
public class WeightScaleRecord extends AbstractRecord {
	private final Date mMeasureTime;
	private final int mCode;
	private final GenderType mGender;
	private final int mHeightCm;
	private final double mWeight;
	private final int mAge;
	private final double mBmi;
	/**
	 * An int, unlike BMI and body fat, so BMR is held in whole units.
	 */
	private final int mBmr;
	private final double mBf;

	public WeightScaleRecord(List<int[]> rawCmds, Date measureTime, int code, GenderType gender, int heightCm, double weight, int age, double bmi, int bmr, double bf) {
		super(rawCmds);
		mMeasureTime = measureTime;
		mCode = code;
		mGender = gender;
		mHeightCm = heightCm;
		mWeight = weight;
		mAge = age;
		mBmi = bmi;
		mBmr = bmr;
		mBf = bf;
	}

	@Override
	public String toString() {
		return "WeightScaleRecord{" + "measureTime=" + mMeasureTime + ", " + "code=" + mCode + ", " + "gender=" + mGender + ", " + "heightCm=" + mHeightCm + ", " + "weight=" + mWeight + ", " + "age=" + mAge + ", " + "bmi=" + mBmi + ", " + "bmr=" + mBmr + ", " + "bf=" + mBf + "}";
	}
}
