/*
 * Renders one card per health reading, choosing the title, label, unit, colour, text style,
 * background icon and status word from the reading's sensor type and the level returned by
 * HealthMetricClassifier. The gauge text is built as label, value and unit, with only the value
 * part styled. For sensor type "18" the value is parsed from a bracketed pair and shown as
 * "low/high". After the per-type styling, an empty timestamp and a value of "0" override parts of
 * the text with "--".
 */
package jalnedex.com.huaqiao_user.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.model.HealthyDataHome;
import jalnedex.com.huaqiao_user.model.Status;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.HealthMetricClassifier;

public class HealthyDataAdapter extends BaseAdapter {

	private Context context;
	private List<HealthyDataHome> healthyDataList;
	private LayoutInflater inflater;

	public HealthyDataAdapter(List<HealthyDataHome> healthyDataList,
			Context context) {
		this.context = context;
		this.healthyDataList = healthyDataList;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of failing.
		return healthyDataList == null ? 0 : healthyDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return healthyDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HealthyDataViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.healthyservice_item, null);
			viewHolder = new HealthyDataViewHolder();
			viewHolder.dataView = (TextView) convertView
					.findViewById(R.id.tv_data);
			viewHolder.secondaryDataView = (TextView) convertView
					.findViewById(R.id.tv_data1);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.iconDataView = (TextView) convertView
					.findViewById(R.id.tv_icon_data1);
			viewHolder.statusView = (TextView) convertView
					.findViewById(R.id.tv_icon_data2);
			viewHolder.firstLinear = (LinearLayout) convertView
					.findViewById(R.id.first_linear);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HealthyDataViewHolder) convertView.getTag();
		}
		// These defaults apply when a branch never sets its own, for example an unknown sensor
		// type or a level the switch does not list.
		int fontColor = R.color.test_data_color1;
		int textStyle = R.style.test_data_style1;
		int background = R.mipmap.icon_blood1;
		String name = "";
		String dataType = "";
		HealthyDataHome healthyData = healthyDataList.get(position);
		String sensorType = healthyData.getSensorType();
		// Holds the text shown for the value; only the oxygen branch rewrites it, and every other
		// type shows the raw value string.
		String displayValue = healthyData.getValue();
		if ("18".equals(sensorType)) {
		    viewHolder.titleView.setText("血压");
			name = "血压值：";
			dataType = "mmHg";
			
			String healthyString = healthyData
					.getValue();
			if(!healthyString.equals("")){
				
				// Parsing fills the blood pressure pair. For "[120.0,80.0]" the brackets are
				// stripped and each part is rounded, giving high 120 and low 80. A plain "130"
				// sets only high, so low stays 80. Any parse error is swallowed, which leaves high
				// at 0 and low at 80 for the classifier.
				int indexHigh=0;
				int indexLow=80;
				try{
				if (DateUtils.contains(healthyString, "[")) {
					String str = healthyString.replace("[", "").replace("]", "");
					String[] tv = str.split(",");
					indexHigh=Integer
							.parseInt(DateUtils2.formatNumber(Float.parseFloat(tv[0]), "##0"));
					indexLow=Integer
							.parseInt(DateUtils2.formatNumber(Float.parseFloat(tv[1]), "##0"));
				} else {
					indexHigh=Integer.parseInt(healthyString);
				}
				}catch(Exception e){}
		
		// The classifier takes the low value first, then the high one. Its level 1 to 5 picks the
		// colour, icon and status word; any other level falls back to the defaults.
		int bpLevel =  HealthMetricClassifier.classifyBloodPressure(indexLow, indexHigh);
            switch (bpLevel) {
			case 1:
			fontColor=R.color.black;
			background=R.mipmap.icon_blood2;
			textStyle=R.style.test_data_style1;
			viewHolder.statusView.setText("正常");
			break;
		case 2:
			fontColor=R.color.test_data_color3;
			background=R.mipmap.icon_blood3;
			textStyle=R.style.test_data_style3;
			viewHolder.statusView.setText("轻度");
			break;
		case 3:
			fontColor=R.color.test_data_color4;
			background=R.mipmap.icon_blood4;
			textStyle=R.style.test_data_style4;
			viewHolder.statusView.setText("中度");
			break;
		case 4:
			fontColor=R.color.test_data_color5;
			background=R.mipmap.icon_blood5;
			textStyle=R.style.test_data_style5;
			viewHolder.statusView.setText("高度");
			break;
		case 5:
			fontColor=R.color.test_data_color2;
			background=R.mipmap.icon_blood1;
			textStyle=R.style.test_data_style2;
			viewHolder.statusView.setText("低压");
			break;
		default:
			background=R.mipmap.icon_blood1;
			fontColor=R.color.test_data_color1;
			textStyle=R.style.test_data_style1;
			break;
		}
		
			}
		} else if ("17".equals(sensorType)) {
            viewHolder.titleView.setText("心率");
			name = "心率值：";
			dataType = "bpm";
			String heartRate = healthyData.getValue();
			if(!heartRate.equals("")){
				// The heart rate string is parsed as a float and classified into level 1, 2 or 3.
				// Each case sets the label and unit again, so they match the values set above.
				int heartRateLevel =  HealthMetricClassifier.classifyHeartRate(Float.parseFloat(heartRate));
				switch(heartRateLevel){
				case 1:
					viewHolder.statusView.setText("正常");
					textStyle=R.style.test_data_style1;
					name = "心率值：";
					fontColor=R.color.black;
					background=R.mipmap.icon_heart2;
					dataType = "bpm";
					break;
				case 2:
					viewHolder.statusView.setText("过速");
					textStyle=R.style.test_data_style5;
					name = "心率值：";
					fontColor=R.color.test_data_color5;
					background=R.mipmap.icon_heart3;
					dataType = "bpm";
					break;
				case 3:
					viewHolder.statusView.setText("过缓");
					textStyle=R.style.test_data_style7;
					name = "心率值：";
					fontColor=R.color.test_data_color1;
					background=R.mipmap.icon_heart1;
					dataType = "bpm";
					break;
				default:
					
					textStyle=R.style.test_data_style1;
					name = "心率值：";
					fontColor=R.color.test_data_color1;
					background=R.mipmap.icon_heart1;
					dataType = "bpm";
		}
			}else{
				textStyle=R.style.test_data_style1;
				fontColor=R.color.test_data_color1;
				background=R.mipmap.icon_blood1;
			}
		} else if ("23".equals(sensorType)) {
            viewHolder.titleView.setText("体温");
			name = "体温值：";
			dataType = "℃";
			String temp = healthyData.getValue();
			if(!temp.equals("")){
				// Temperature levels 1 to 6 each get their own style, colour, icon and status
				// word; an unlisted level uses the low-grade style without changing the status
				// text.
				int temperatureLevel =  HealthMetricClassifier.classifyTemperature(Float.parseFloat(temp));
				switch(temperatureLevel){
				case 1:
					viewHolder.statusView.setText("正常");
					textStyle=R.style.test_data_style1;
					name = "体温值：";
					fontColor=R.color.black;
					background=R.mipmap.icon_temperature2;
					dataType = "℃";
				break;
				case 2:
					viewHolder.statusView.setText("低热");
					textStyle=R.style.test_data_style7;
					name = "体温值：";
					fontColor=R.color.test_data_color1;
					background=R.mipmap.icon_temperature1;
					dataType = "℃";
				break;
				case 3:
					viewHolder.statusView.setText("中热");
					textStyle=R.style.test_data_style4;
					name = "体温值：";
					fontColor=R.color.test_data_color4;
					background=R.mipmap.icon_temperature4;
					dataType = "℃";
					break;
				case 4:
					viewHolder.statusView.setText("高热");
					textStyle=R.style.test_data_style3;
					name = "体温值：";
					fontColor=R.color.test_data_color3;
					background=R.mipmap.icon_temperature3;
					dataType = "℃";
					break;
				case 5:
					viewHolder.statusView.setText("超高热");
					textStyle=R.style.test_data_style5;
					name = "体温值：";
					fontColor=R.color.test_data_color5;
					background=R.mipmap.icon_temperature5;
					dataType = "℃";
					break;
				case 6:
					viewHolder.statusView.setText("偏低");
					textStyle=R.style.test_data_style0;
					name = "体温值：";
					fontColor=R.color.test_data_color0;
					background=R.mipmap.icon_temperature0;
					dataType = "℃";
					break;
				default:
					textStyle=R.style.test_data_style7;
					name = "体温值：";
					fontColor=R.color.test_data_color1;
					background=R.mipmap.icon_temperature1;
					dataType = "℃";
			}
			}else{
				textStyle=R.style.test_data_style1;
				fontColor=R.color.test_data_color1;
				background=R.mipmap.icon_blood1;
			}
		} else if ("22".equals(sensorType)) {
			viewHolder.titleView.setText("血氧");
			name = "血氧值：";
			dataType = "%";

			if(!healthyData.getValue().equals("")){
				// A value above 1 is classified as given and displayValue keeps the original
				// string; only a fraction is rewritten.
				float oxygen=Float.parseFloat(healthyData.getValue());
				// fractions are shown as percent
				if(oxygen <= 1) {
					oxygen = 100*oxygen;
					displayValue = DateUtils2.formatNumber(oxygen, "##0");
				}
				// 0.97 is classified and shown as 97.
				int bloodOxygenLevel =  HealthMetricClassifier.classifyOxygen(oxygen);
            switch (bloodOxygenLevel) {
			case 1:
				fontColor=R.color.black;
				background=R.mipmap.icon_blood2;
				textStyle=R.style.test_data_style1;
				viewHolder.statusView.setText("正常");
			break;
			case 2:
				fontColor=R.color.test_data_color1;
				background=R.mipmap.icon_blood1;
				textStyle=R.style.test_data_style7;
				viewHolder.statusView.setText("偏低");
			break;
			default:
				fontColor=R.color.test_data_color1;
				background=R.mipmap.icon_blood1;
				textStyle=R.style.test_data_style1;
				viewHolder.statusView.setText("偏低");
			}
			}

		} else if ("24".equals(sensorType)) {
            // The electrocardiogram card is not classified. It always uses the same colour, icon
            // and status, and its empty unit sends it to the no-unit path below.
            viewHolder.titleView.setText("心电图");
			name = "";
			dataType = "";
			fontColor=R.color.test_data_color2;
			background=R.mipmap.icon_electrocardiogram;
			textStyle=R.style.test_data_style2;
			viewHolder.statusView.setText("正常");
		} else if ("21".equals(sensorType)) {
            viewHolder.titleView.setText("血糖");
			// reference index for the glucose classification, taken from the measurement status
			int index = 0;
			
			// The status value becomes the reference index passed to the glucose classifier. "01"
			// gives 1; empty, "02", "10" and "12" give 2; "03", "11" and "13" give 3. Any other
			// code leaves 0, and a missing status gives 1.
			Status status = healthyData.getStatus();
			if(status!=null){
			String v = status.getValue();
			if (TextUtils.isEmpty(v)) {
				index = 2;
			} else if ("01".equals(v)) {
				index = 1;
			} else if ("02".equals(v)) {
				index = 2;
			}else if ("10".equals(v)) {
				index = 2;
			}else if ("12".equals(v)) {
				index = 2;
			}else if ("03".equals(v)) {
				index = 3;
			}else if ("11".equals(v)) {
				index = 3;
			}else if ("13".equals(v)) {
				index = 3;
			}
			}else{
				index=1;
			}
			if(!healthyData.getValue().equals("")){
				int bloodSugarLevel =  HealthMetricClassifier.classifyGlucose(Float.parseFloat(healthyData.getValue()), index);
				   switch(bloodSugarLevel){
					case 1:
						viewHolder.statusView.setText("正常");
						textStyle=R.style.test_data_style6;
						name = "血糖值：";
						dataType = "mmol/L";
						fontColor=R.color.black;
						background=R.mipmap.icon_blood_normal;
						break;
					case 2:
						viewHolder.statusView.setText("偏低");
						textStyle=R.style.test_data_style7;
						name = "血糖值：";
						dataType = "mmol/L";
						fontColor=R.color.test_data_color1;
						background=R.mipmap.icon_blood_low;
						break;
					case 3:
						viewHolder.statusView.setText("偏高");
						textStyle=R.style.test_data_style5;
						name = "血糖值：";
						dataType = "mmol/L";
						fontColor=R.color.test_data_color5;
						background=R.mipmap.icon_blood_hight;
						break;
					default:
						fontColor=R.color.black;
						background=R.mipmap.icon_blood_normal;
						textStyle=R.style.test_data_style6;
						viewHolder.statusView.setText("正常");
						name = "血糖值：";
						dataType = "mmol/L";
			}
			}else{
				// With no value, only the label and unit are set, so the card keeps the default
				// style and icon.
				name = "血糖值：";
				dataType = "mmol/L";
			}
		} else {
		
			textStyle=R.style.test_data_style1;
			fontColor=R.color.test_data_color1;
			background=R.mipmap.icon_blood1;
		}
		// The background, status colour and gauge colour are set on every bind, so a recycled card
		// never keeps the previous reading's look.
		viewHolder.firstLinear.setBackgroundResource(background);
		viewHolder.statusView.setTextColor(context.getResources().getColor(
				fontColor));
		viewHolder.iconDataView.setTextColor(context.getResources().getColor(
				fontColor));
		// An empty unit marks a card with no numeric display; in this method only the "24" branch
		// and unknown sensor types leave it empty.
		if (dataType.length() > 0) {
			
			SpannableString spannableString = new SpannableString(name
					+ displayValue + dataType);
			viewHolder.iconDataView.setText(""+displayValue);
			// The span covers only the value. With label "心率值：" (4 characters) and value "72", it
			// runs from index 4 to 6, so the label and unit keep the plain style.
			spannableString.setSpan(
					new TextAppearanceSpan(context, textStyle),
					name.length(),
					name.length()
							+ String.valueOf(displayValue).length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if ("18".equals(sensorType)) {
				
					// Blood pressure text is rebuilt from the raw value. "[120.0,80.0]" splits
					// into "120.0" and "80.0", the ".0" is removed, and the shown text becomes
					// "80/120". A string without brackets is shown unchanged.
					String healthyString = healthyData
							.getValue();
					
					if(!healthyString.equals("")){
					try{
				if (DateUtils.contains(healthyString, "[")) {
					String str = healthyString.replace("[", "").replace("]", "");
					String[] tv = str.split(",");
					String highStr = tv[0].replace(".0", "");
					healthyString = tv[1].replace(".0", "")+"/"+ highStr;
				}
					}catch(Exception e){}
					SpannableString spannableString1 = new SpannableString("血压值："
							+ healthyString + dataType);
					// The offset 4 is the length of the fixed prefix "血压值：", so the span again
					// covers just the pressure text.
					spannableString1.setSpan(
							new TextAppearanceSpan(context, textStyle),
							4,
							healthyString.length() + 4,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					 viewHolder.dataView.setText(spannableString1, TextView.BufferType.SPANNABLE);
					viewHolder.iconDataView.setText("" + healthyString);
			}else{
				viewHolder.dataView.setText(spannableString, TextView.BufferType.SPANNABLE);
				
			}
			
				
				
			} else {
				viewHolder.dataView.setText(spannableString, TextView.BufferType.SPANNABLE);
				
			}
		} else {
			// Without a unit, the gauge is cleared and the data line shows only the type's title.
			viewHolder.iconDataView.setText("");
			if ("18".equals(sensorType)) {
				viewHolder.dataView.setText("血压");
			} else if ("17".equals(sensorType)) {
				viewHolder.dataView.setText("心率");
			} else if ("23".equals(sensorType)) {
				viewHolder.dataView.setText("体温");
			} else if ("22".equals(sensorType)) {
				viewHolder.dataView.setText("血氧");
			} else if ("24".equals(sensorType)) {
				viewHolder.dataView.setText("心电正常");
			} else if ("21".equals(sensorType)) {
				viewHolder.dataView.setText("血糖");
			}

		}

		// A reading with no timestamp is shown as empty. The status and data line become "--", and
		// the time is cleared; only the "24" card also blanks its gauge. Otherwise the ISO-style
		// timestamp is reformatted for display.
		if(TextUtils.isEmpty(healthyData.getTimestamp())){
			viewHolder.statusView.setText("--");
			if(sensorType.equals("24"))
			viewHolder.iconDataView.setText("--");
			viewHolder.timeView.setText("");
			viewHolder.dataView.setText(name+"--");
			
			}else{
		viewHolder.timeView.setText(DateUtils2.formatDate(healthyData.getTimestamp(),
				"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss"));
			}
		// A value of exactly "0" always shows "--" in the gauge, after all the text set above.
		if ("0".equals(healthyData.getValue())) {
			viewHolder.iconDataView.setText("--");
		}
		return convertView;
	}

	/**
	 * Caches the card's child views in the cell's tag so that recycled cells skip the findViewById
	 * lookups.
	 */
	private class HealthyDataViewHolder {
		private TextView titleView;
		private TextView iconDataView;
		private TextView dataView;
		private TextView secondaryDataView;
		private TextView timeView;
		private LinearLayout firstLinear;
		private TextView statusView;

	}
}
