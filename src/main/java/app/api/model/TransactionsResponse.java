/*
 * Models a transaction history reply: a status, a message and a list of Transaction entries. Each
 * entry has an id, amount, type, name, date, time and image URL, all read by Gson. Transaction
 * defines equals, hashCode and toString over the same seven fields, using the Objects helpers so
 * null fields compare and hash without failing. At the top level only status and the list have
 * getters.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public class TransactionsResponse {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    /**
     * Stays null when the transactions key is absent. An empty array gives an empty list instead.
     */
    @SerializedName("transactions")
    private ArrayList<Transaction> transactions = null;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<Transaction> getTransactions() {
        return transactions;
    }

    public static class Transaction {

        @SerializedName("id")
        private Integer id;

        @SerializedName("amount")
        private String amount;

        @SerializedName("transType")
        private String transType;

        @SerializedName("transName")
        private String transName;

        /**
         * The date and time arrive as two separate strings and are not parsed anywhere in this
         * class.
         */
        @SerializedName("transDate")
        private String transDate;

        @SerializedName("transTime")
        private String transTime;

        @SerializedName("imageUrl")
        private String imageUrl;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Transaction that = (Transaction) o;
            // All seven fields are compared; a field missing from the response is null, and
            // equals only another null.
            return  Objects.equals(id, that.id) &&
                    Objects.equals(amount, that.amount) &&
                    Objects.equals(transType, that.transType) &&
                    Objects.equals(transName, that.transName) &&
                    Objects.equals(transDate, that.transDate) &&
                    Objects.equals(transTime, that.transTime) &&
                    Objects.equals(imageUrl, that.imageUrl);
        }

        @Override
        public int hashCode() {
            // Hashes exactly the seven fields that equals compares, so two equal Transactions
            // always get the same hash. The two methods must keep the same field set if either one
            // changes.
            return Objects.hash(id, amount, transType, transName, transDate, transTime, imageUrl);
        }

        @Override
        public String toString() {
            // Prints every field, and null fields appear as the text null.
            return "Transaction{" +
                    "id=" + id +
                    ", amount='" + amount + '\'' +
                    ", transType='" + transType + '\'' +
                    ", transName='" + transName + '\'' +
                    ", transDate='" + transDate + '\'' +
                    ", transTime='" + transTime + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    '}';
        }

        public String getAmount() {
            return amount;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTransName() {
            return transName;
        }

        public String getTransType() {
            return transType;
        }
    }


}
