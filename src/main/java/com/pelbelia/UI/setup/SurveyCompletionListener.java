package com.pelbelia.UI.setup;

/**
 * Callback interface for a fragment called whenever a survey is completed.
 */
public interface SurveyCompletionListener {
    /**
     * Called whenever a survey fragment has completed the survey, or skipped answering.
     */
    void onSurveyComplete();
}
