/*
 * Models the quiz category list reply: a status, a message, whether a quiz may start now, a wait
 * time and the list of categories, all filled by Gson. Unlike most responses here, status,
 * waitTime and quizAllowed are primitives, so missing keys read as 0 or false rather than null.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizCategoriesResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private int status;

    @SerializedName("quizAllowed")
    private boolean quizAllowed;

    /**
     * An integer whose unit is not stated in this code. If the key is absent from the JSON, it
     * reads as 0.
     */
    @SerializedName("waitTime")
    private int waitTime;

    @SerializedName("categories")
    private List<QuizCategory> categories = null;

    public List<QuizCategory> getCategories() {
        return categories;
    }

    public String getMessage() {
        return message;
    }

    public boolean isQuizAllowed() {
        return quizAllowed;
    }

    public int getStatus() {
        return status;
    }

    public int getWaitTime() {
        return waitTime;
    }

    /**
     * One category: a numeric id, its name and a line of sub-text, all as given in the JSON.
     */
    public static class QuizCategory {


        @SerializedName("id")
        private int id;

        @SerializedName("catName")
        private String catName;

        @SerializedName("subText")
        private String subText;

        public String getCatName() {
            return catName;
        }

        public int getId() {
            return id;
        }

        public String getSubText() {
            return subText;
        }
    }

}
