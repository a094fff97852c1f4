/*
 * Groups the enums of the meter protocol. Constants with a value give it through getValue. That
 * number can differ from the ordinal, so frames must use getValue. Enums without values (CmdType,
 * IHB, MeasurementType, MeterModel) are told apart by name or ordinal only.
 */
package com.velveria.pclinklibrary.constant;

/**
 * Enums shared by the meter frames, records and meter classes. Where a constant carries a value,
 * it is the number the meter sends or expects in the frame.
 */
public class PCLinkLibraryEnum {

	/** Meter type from D5 of the Tx24 reply: 0, 1 single user; 2 two users; 4 four users. */
	public enum MeterUsers {
		/**
		 * Both single-user types allow user slots 0 and 1 in AbstractMeter.checkUserType.
		 */
		SingleUserTypeZero(0), SingleUserTypeOne(1), TwoUsers(2), FourUsers(4);

		private final int value;

		MeterUsers(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/** User slot sent in the record commands: 0 the current user, 1..4 user 1..4. */
	public enum User {
		/**
		 * CurrentUser, value 0, passes checkUserType for every meter type.
		 */
		CurrentUser(0), User1(1), User2(2), User3(3), User4(4);

		private final int value;

		User(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/** What a Tx22 command asks for. */
	public enum CmdType {
		/**
		 * Carries no frame value; the command built from each constant is chosen elsewhere by the
		 * constant itself.
		 */
		WakeUpMeter, ProjectCode, GetsSystemClockYear, GetsSystemClockMonthAndDay, GetsSystemClockHourAndMinute
	}

	/** Glucose measurement type: 0 general, 1 before meal, 2 after meal, 3 control solution, 6, 7. */
	public enum BloodGlucoseType {
		General(0), AC(1), PC(2), QC(3), HEMATOCRIT(6), KETONE(7);

		private final int value;

		BloodGlucoseType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/** Gender of a weight-scale user: 1 male, 0 female, 2 not given. */
	public enum GenderType {
		/**
		 * Values don't follow declaration order: Female has ordinal 1 but value 0, so use getValue
		 * for frames.
		 */
		Male(1), Female(0), NotDefined(2);

		private final int value;

		GenderType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/** Heart beat state of a blood pressure record, looked up by its index. */
	public enum IHB {
		/**
		 * The record's number is the ordinal: 0 Normal through 4 AtrialFibrillation.
		 */
		Normal, IrregularHeartBeat, TachycardiaOrBradycardia, VariedHeartRate, AtrialFibrillation
	}

	/** Kind of a record that can be either glucose or blood pressure. */
	public enum MeasurementType {
		BP, BG
	}

	/** Where a temperature was taken. */
	public enum ObjectType {
		/**
		 * Body has value 4 but ordinal 2, so the ordinal cannot stand in for the frame value.
		 */
		Ear(0), ForeHead(1), Body(4);

		private final int value;

		ObjectType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/** Project codes of the known meters, as "TD" + the four digits of the Tx24 reply. */
	public enum MeterModel {
		/**
		 * Since each name is "TD" plus the four digits, valueOf("TD" + code) finds the model; an
		 * unknown code makes valueOf throw IllegalArgumentException.
		 */
		TD3250, TD3252, TD4255, TD4256, TD4257, TD4272, TD4279, TD4230, TD4240, TD4127, TD4282, TD4283,
		TD1261, TD1035, TD3128, TD3129, TD3132, TD3140, TD3258, TD3261, TD3280, TD2501, TD2551, TD2555,
		TD8002, TD8201, TD8255, TD2599
	}
}
