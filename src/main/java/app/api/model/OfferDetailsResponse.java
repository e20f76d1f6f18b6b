/*
 * Models the reply to an offer-details request: a status and message at the top level, and one
 * nested OfferDetails read from the offer_details key. OfferDetails carries the offer's text,
 * amount, image and a list of PayoutStep name/value pairs, and Gson fills all of them from
 * matching keys. equals and toString on OfferDetails cover all ten of its fields, though only some
 * of those fields have getters.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OfferDetailsResponse {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    /**
     * The JSON key is offer_details with an underscore, unlike the camelCase keys used elsewhere.
     * Changing it here would leave this field null.
     */
    @SerializedName("offer_details")
    private OfferDetails offerDetails;

    public String getMessage() {
        return message;
    }

    public OfferDetails getOfferDetails() {
        return offerDetails;
    }

    public Integer getStatus() {
        return status;
    }

    public static class OfferDetails {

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

        @SerializedName("descriptionLoc")
        private String descriptionLoc;

        /**
         * Each element of the payoutSteps array becomes one PayoutStep, in order. getPayoutSteps
         * returns this same list instance, so callers share it.
         */
        @SerializedName("payoutSteps")
        private ArrayList<PayoutStep> payoutSteps;

        /**
         * Equal only when the other object is exactly OfferDetails and all ten fields match by
         * their own equals. payoutSteps is compared element by element, and PayoutStep does not
         * override equals, so two lists match only when they hold the same PayoutStep instances in
         * the same order.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            OfferDetails that = (OfferDetails) o;
            return  offerId.equals(that.offerId) &&
                    offerAmount.equals(that.offerAmount) &&
                    offerName.equals(that.offerName) &&
                    payoutType.equals(that.payoutType) &&
                    offerType.equals(that.offerType) &&
                    imageUrl.equals(that.imageUrl) &&
                    description.equals(that.description) &&
                    detailSteps.equals(that.detailSteps) &&
                    descriptionLoc.equals(that.descriptionLoc) &&
                    payoutSteps.equals(that.payoutSteps);
        }

        /**
         * Prints every field, including payoutSteps. Its elements print with Object's default
         * toString because PayoutStep does not override it.
         */
        @Override
        public String toString() {
            return "OfferDetails{" +
                    "offerId=" + offerId +
                    ", offerAmount='" + offerAmount + '\'' +
                    ", offerName='" + offerName + '\'' +
                    ", payoutType='" + payoutType + '\'' +
                    ", offerType='" + offerType + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", description='" + description + '\'' +
                    ", detailSteps='" + detailSteps + '\'' +
                    ", descriptionLoc='" + descriptionLoc + '\'' +
                    ", payoutSteps=" + payoutSteps +
                    '}';
        }

        public String getDescription() {
            return description;
        }

        public String getDescriptionLoc() {
            return descriptionLoc;
        }

        public String getDetailSteps() {
            return detailSteps;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getOfferAmount() {
            return offerAmount;
        }

        public String getOfferName() {
            return offerName;
        }

        public ArrayList<PayoutStep> getPayoutSteps() {
            return payoutSteps;
        }
    }

    /**
     * A single name/value pair from the payoutSteps array, with both parts kept as strings exactly
     * as received.
     */
    public static class PayoutStep {

        @SerializedName("propertyName")
        private String propertyName;

        @SerializedName("propertyValue")
        private String propertyValue;

        public String getPropertyName() {
            return propertyName;
        }

        public String getPropertyValue() {
            return propertyValue;
        }
    }
}
