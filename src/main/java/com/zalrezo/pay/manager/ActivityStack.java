/*
 * Tracks open activities under string keys so that they can all be finished together.
 */
package com.zalrezo.pay.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The pay module's open activities, by simple class name. */
public class ActivityStack {
	private static final ActivityStack instance = new ActivityStack();
	/**
	 * Keeps insertion order; adding under an existing key replaces the activity without moving its
	 * place.
	 */
	private final LinkedHashMap<String, Activity> activities = new LinkedHashMap<String, Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public void addActivity(String key, Activity activity) {
		activities.put(key, activity);
	}

	public void removeActivity(String key) {
		activities.remove(key);
	}

	public void finishAll() {
		// Iterates a copy, so a removeActivity reached during finish cannot break the loop over
		// the map.
		for (Activity activity : new ArrayList<Activity>(activities.values())) {
			activity.finish();
		}
		activities.clear();
	}
}
