/*
 * Runnable that turns a user profile into a map of string properties. Each number is converted
 * with String.valueOf, gender goes in as given, and a fixed Version of coach is added.
 */
package analytics;

import java.util.HashMap;
import java.util.Map;

public final class ProfileTask implements Runnable {
    public final int age;
    public final String gender;
    public final int height;
    public final float weight;
    public final int startingWeight;
    public final int targetWeight;

    public ProfileTask(int age, String gender, int heightCm, float weightKg, int startingWeight, int targetWeight) {
        this.age = age;
        this.gender = gender;
        // The constructor parameters heightCm and weightKg are stored in the fields height and
        // weight.
        this.height = heightCm;
        this.weight = weightKg;
        this.startingWeight = startingWeight;
        this.targetWeight = targetWeight;
    }

    @Override
    public final void run() {
        final Map<String, Object> eventProperties;

        eventProperties = new HashMap<>();
        eventProperties.put("Age", String.valueOf(age));
        eventProperties.put("Gender", gender);
        eventProperties.put("Height", String.valueOf(height));
        // weight is a float, so String.valueOf gives a decimal form: 70 becomes "70.0", while the
        // int fields give "70".
        eventProperties.put("Weight", String.valueOf(weight));
        eventProperties.put("StartingWeight", String.valueOf(startingWeight));
        eventProperties.put("TargetWeight", String.valueOf(targetWeight));
        eventProperties.put("Version", "coach");
    }
}
