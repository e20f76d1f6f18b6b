/*
 * Models a list-of-offers reply: a status, a message, an inviteImg string and an array of Offer
 * entries, all filled by Gson from matching JSON keys. Offer holds eight fields but has getters
 * for only five. payoutType, offerType and detailSteps are read from the JSON but have no accessor
 * here.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OffersResponse {

    @SerializedName("inviteImg")
    private String inviteImg;

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    /**
     * Stays null if the offers key is absent. An empty JSON array gives an empty list instead.
     */
    @SerializedName("offers")
    private ArrayList<Offer> offers;

    public String getMessage() {
        return message;
    }

    public ArrayList<Offer> getOffers() {
        return offers;
    }

    public Integer getStatus() {
        return status;
    }

    public static class Offer {

        /**
         * This is a boxed Integer, so a missing offerId stays null and unboxing it would throw.
         */
        @SerializedName("offerId")
        private Integer offerId;

        @SerializedName("offerAmount")
        private String offerAmount;

        @SerializedName("offerName")
        private String offerName;

        @SerializedName("payoutType")
        private String payoutType;

        @SerializedName("offerType")
        private String offerType;

        @SerializedName("imageUrl")
        private String imageUrl;

        @SerializedName("description")
        private String description;

        @SerializedName("detailSteps")
        private String detailSteps;

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getOfferAmount() {
            return offerAmount;
        }

        public Integer getOfferId() {
            return offerId;
        }

        public String getOfferName() {
            return offerName;
        }
    }

}
