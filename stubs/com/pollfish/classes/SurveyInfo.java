// Stand-in for the Pollfish SDK, which can't be had here: details of a survey (none are given).
package com.pollfish.classes;

public class SurveyInfo {
}
