/*
 * Checks the band codes HealthMetricClassifier returns just either side of each threshold for
 * heart rate, oxygen, temperature, blood pressure and blood sugar. No screen is involved.
 */
package jalnedex.com.huaqiao_user.health;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jalnedex.com.huaqiao_user.utils.HealthMetricClassifier;

/** The bands of the scales the health screens colour and advise by, at their edges. */
@RunWith(RobolectricTestRunner.class)
public class HealthMetricClassifierTest {
    @Test
    public void heartRateOxygenAndTemperatureBands() {
        // Heart rate: 59 is band 3 and 101 is band 2, while 60 and 100 both stay in band 1, so
        // both ends of the normal range are inclusive.
        assertEquals(3, HealthMetricClassifier.classifyHeartRate(59));
        assertEquals(1, HealthMetricClassifier.classifyHeartRate(60));
        assertEquals(1, HealthMetricClassifier.classifyHeartRate(100));
        assertEquals(2, HealthMetricClassifier.classifyHeartRate(101));
        // Oxygen: 95 is the lowest value of band 1, and 94.9 falls to band 2.
        assertEquals(2, HealthMetricClassifier.classifyOxygen(94.9f));
        assertEquals(1, HealthMetricClassifier.classifyOxygen(95));
        // Temperature rises through bands 1 to 5 at 36.0, 37.5, 38.0, 39.0 and 40.0, and each edge
        // belongs to the higher band. Anything under 36.0 is band 6.
        assertEquals(6, HealthMetricClassifier.classifyTemperature(35.9f));
        assertEquals(1, HealthMetricClassifier.classifyTemperature(36.0f));
        assertEquals(2, HealthMetricClassifier.classifyTemperature(37.5f));
        assertEquals(3, HealthMetricClassifier.classifyTemperature(38.0f));
        assertEquals(4, HealthMetricClassifier.classifyTemperature(39.0f));
        assertEquals(5, HealthMetricClassifier.classifyTemperature(40.0f));
    }

    @Test
    public void bloodPressureNeedsBothReadingsInOneBand() {
        // Each pair sits at a band edge for both readings: 139/89 is still band 1, 140/90 is band
        // 2, 160/100 band 3, 180/110 band 4 and 79/49 band 5.
        assertEquals(1, HealthMetricClassifier.classifyBloodPressure(139, 89));
        assertEquals(2, HealthMetricClassifier.classifyBloodPressure(140, 90));
        assertEquals(3, HealthMetricClassifier.classifyBloodPressure(160, 100));
        assertEquals(4, HealthMetricClassifier.classifyBloodPressure(180, 110));
        assertEquals(5, HealthMetricClassifier.classifyBloodPressure(79, 49));
        // 150/85 fits no band and counts as mild
        assertEquals(2, HealthMetricClassifier.classifyBloodPressure(150, 85));
    }

    @Test
    public void bloodSugarBandsDependOnTheMealTime() {
        // 1 fasting, 2 one hour after a meal, 3 two hours after; 0 any other code
        assertEquals(2, HealthMetricClassifier.classifyGlucose(3.8f, 1));
        // Fasting tops out at 6.2 for band 1, and 6.3 is already band 3. One hour after a meal the
        // limit is 9.0, and two hours after it is 7.8, each value above going to band 3.
        assertEquals(1, HealthMetricClassifier.classifyGlucose(6.2f, 1));
        assertEquals(3, HealthMetricClassifier.classifyGlucose(6.3f, 1));
        assertEquals(2, HealthMetricClassifier.classifyGlucose(7.7f, 2));
        assertEquals(1, HealthMetricClassifier.classifyGlucose(9.0f, 2));
        assertEquals(3, HealthMetricClassifier.classifyGlucose(9.1f, 2));
        assertEquals(1, HealthMetricClassifier.classifyGlucose(7.8f, 3));
        assertEquals(3, HealthMetricClassifier.classifyGlucose(7.9f, 3));
        assertEquals(0, HealthMetricClassifier.classifyGlucose(5.0f, 0));
    }
}
