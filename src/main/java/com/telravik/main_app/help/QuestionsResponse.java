package com.telravik.main_app.help;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Observable;

/**
 * The help texts: frequent questions with their answers and the terms and conditions. The help
 * and terms screens share the instance from getInstance and load it only while it is empty.
 */
public class QuestionsResponse extends Observable {

    /**
     * Created on the first getInstance call and kept for the life of the process, so the loaded
     * texts outlive the screens that show them.
     */
    private static QuestionsResponse instance;

    /**
     * Stays 0 when the reply has no error key.
     */
    @SerializedName("error")
    private int error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private DataBean data;

    public static QuestionsResponse getInstance() {
        if (instance == null) {
            instance = new QuestionsResponse();
        }
        return instance;
    }

    public int getError() {
        return error;
    }

    /**
     * setChanged only marks the object as changed. Observers hear of it only when a caller then
     * runs notifyObservers, which also clears the mark.
     */
    public void setError(int error) {
        this.error = error;
        setChanged();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
        setChanged();
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
        setChanged();
    }

    public static class DataBean {
        @SerializedName("FQS")
        private ArrayList<FQSBean> FQS;
        @SerializedName("conditions")
        private ArrayList<ConditionsBean> conditions;

        /**
         * Returns the list itself, so selected flags set on its rows stay in the shared instance
         * for the next screen that shows them.
         */
        public ArrayList<FQSBean> getFQS() {
            return FQS;
        }

        public ArrayList<ConditionsBean> getConditions() {
            return conditions;
        }

        /**
         * A question and its answer; selected marks a row opened to show the answer (not from
         * JSON).
         */
        public static class FQSBean {
            @SerializedName("question")
            private String question;
            @SerializedName("answer")
            private String answer;
            private boolean selected;

            public String getQuestion() {
                return question;
            }

            public String getAnswer() {
                return answer;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        /**
         * One section of the terms: its title and its paragraph.
         */
        public static class ConditionsBean {
            @SerializedName("title")
            private String title;
            @SerializedName("prag")
            private String prag;

            public String getTitle() {
                return title;
            }

            public String getPrag() {
                return prag;
            }
        }
    }
}
