/*
 * Holds a quiz reply: a status, a message, a quizToken string and the list of questions. Each
 * question carries its id, its text, an answer string and a list of choice strings, and Gson fills
 * everything from JSON keys.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizResponse {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    @SerializedName("quizToken")
    private String quizToken;

    @SerializedName("questsions")
    private List<QuizQuestion> questions = null;

    public String getMessage() {
        return message;
    }

    public List<QuizQuestion> getQuestions() {
        return questions;
    }

    public String getQuizToken() {
        return quizToken;
    }

    public Integer getStatus() {
        return status;
    }


    public static class QuizQuestion {

        @SerializedName("id")
        private int id;

        @SerializedName("question")
        private String question;

        @SerializedName("answer")
        private String answer;

        /**
         * The choices keep the order of the JSON array. answer is a separate string, so matching
         * it against one of the choices is up to the caller.
         */
        @SerializedName("choices")
        private List<String> choices = null;

        public String getAnswer() {
            return answer;
        }

        public List<String> getChoices() {
            return choices;
        }

        public int getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }
    }

}
