/*
 * Supplies Gson type adapters for a fixed set of model classes by calling each class's static
 * typeAdapter(gson). create tests the requested raw type against each listed class in turn and
 * returns the first match. A type that matches nothing gets null, which under Gson's
 * TypeAdapterFactory contract means this factory does not handle it and Gson tries the next
 * factory. Because matching uses isAssignableFrom, a subclass of a listed class receives the
 * listed class's adapter.
 */
package com.zentevia.asiaplay.cloud.factory;

import com.zentevia.asiaplay.cloud.model.ActivateDeviceCode;
import com.zentevia.asiaplay.cloud.model.AppInitializedConfig;
import com.zentevia.asiaplay.cloud.model.CanNotPlayMessage;
import com.zentevia.asiaplay.cloud.model.CheckTokenValue;
import com.zentevia.asiaplay.cloud.model.DtwVideo;
import com.zentevia.asiaplay.cloud.model.FirstWelcomeMessage;
import com.zentevia.asiaplay.cloud.model.ForgetPasswordActivationToken;
import com.zentevia.asiaplay.cloud.model.IndiHomeRemoveOTP;
import com.zentevia.asiaplay.cloud.model.IndihomeTvodPacksSupport;
import com.zentevia.asiaplay.cloud.model.InitConfigurations;
import com.zentevia.asiaplay.cloud.model.InitializedFeatureInfo;
import com.zentevia.asiaplay.cloud.model.MGMPromotionCode;
import com.zentevia.asiaplay.cloud.model.MonthPriceDesc;
import com.zentevia.asiaplay.cloud.model.NotificationPopup;
import com.zentevia.asiaplay.cloud.model.PaymentGroupsItem;
import com.zentevia.asiaplay.cloud.model.PaymentInitConfigs;
import com.zentevia.asiaplay.cloud.model.PaymentMethod;
import com.zentevia.asiaplay.cloud.model.PaymentMethodGroupsItem;
import com.zentevia.asiaplay.cloud.model.PaymentSvodPlan;
import com.zentevia.asiaplay.cloud.model.PlanIntroMonthPriceDesc;
import com.zentevia.asiaplay.cloud.model.PricePlanExtraInfo;
import com.zentevia.asiaplay.cloud.model.PricePlansInfo;
import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.model.SignupPromotion;
import com.zentevia.asiaplay.cloud.model.StreamingSupport;
import com.zentevia.asiaplay.cloud.model.SvodPricePlansItem;
import com.zentevia.asiaplay.cloud.model.TryMeTicketMore;
import com.zentevia.asiaplay.cloud.model.TvodPricePlansItem;
import com.zentevia.asiaplay.cloud.model2.EpisodeSeqItem;
import com.zentevia.asiaplay.cloud.model2.SeasonSeqItem;
import com.zentevia.asiaplay.cloud.model2.SeriesSequenceInfo;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Declared final, so it cannot be extended. Supporting another model means adding one more
 * isAssignableFrom check ahead of the null return.
 */
public final class AutoValueGson_LocalAutoValueAdapterFactory extends LocalAutoValueAdapterFactory {
	/**
	 * The casts are unchecked because each typeAdapter returns an adapter typed to its own class,
	 * while the method must return TypeAdapter<T>. The compiler cannot relate the two, so
	 * correctness rests on the isAssignableFrom test just before each cast.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		// Only the erased class is checked. A TypeToken for List<PaymentMethod> has raw type List,
		// matches none of the tests and returns null. Gson's own collection handling then takes
		// the list and requests PaymentMethod separately, which this method does match.
		Class<? super T> rawType = type.getRawType();
		// isAssignableFrom is true when rawType is ActivateDeviceCode itself or any subtype of it.
		// Exact equality is not required.
		if (ActivateDeviceCode.class.isAssignableFrom(rawType)) {
			// The Gson instance that asked for the adapter is passed straight to the model's
			// static factory method.
			return (TypeAdapter<T>) ActivateDeviceCode.typeAdapter(gson);
		}
		if (AppInitializedConfig.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) AppInitializedConfig.typeAdapter(gson);
		}
		if (CanNotPlayMessage.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) CanNotPlayMessage.typeAdapter(gson);
		}
		if (CheckTokenValue.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) CheckTokenValue.typeAdapter(gson);
		}
		if (DtwVideo.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) DtwVideo.typeAdapter(gson);
		}
		// Checks run in alphabetical order of simple class name, so the model2 classes sit among
		// the model ones. Order matters only when two listed types are related by inheritance,
		// because the first match returns.
		if (EpisodeSeqItem.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) EpisodeSeqItem.typeAdapter(gson);
		}
		if (FirstWelcomeMessage.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) FirstWelcomeMessage.typeAdapter(gson);
		}
		if (ForgetPasswordActivationToken.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) ForgetPasswordActivationToken.typeAdapter(gson);
		}
		if (IndiHomeRemoveOTP.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) IndiHomeRemoveOTP.typeAdapter(gson);
		}
		if (IndihomeTvodPacksSupport.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) IndihomeTvodPacksSupport.typeAdapter(gson);
		}
		if (InitConfigurations.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) InitConfigurations.typeAdapter(gson);
		}
		if (InitializedFeatureInfo.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) InitializedFeatureInfo.typeAdapter(gson);
		}
		if (MGMPromotionCode.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) MGMPromotionCode.typeAdapter(gson);
		}
		if (MonthPriceDesc.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) MonthPriceDesc.typeAdapter(gson);
		}
		if (NotificationPopup.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) NotificationPopup.typeAdapter(gson);
		}
		if (PaymentGroupsItem.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) PaymentGroupsItem.typeAdapter(gson);
		}
		if (PaymentInitConfigs.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) PaymentInitConfigs.typeAdapter(gson);
		}
		if (PaymentMethod.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) PaymentMethod.typeAdapter(gson);
		}
		if (PaymentMethodGroupsItem.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) PaymentMethodGroupsItem.typeAdapter(gson);
		}
		if (PaymentSvodPlan.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) PaymentSvodPlan.typeAdapter(gson);
		}
		if (PlanIntroMonthPriceDesc.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) PlanIntroMonthPriceDesc.typeAdapter(gson);
		}
		if (PricePlanExtraInfo.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) PricePlanExtraInfo.typeAdapter(gson);
		}
		if (PricePlansInfo.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) PricePlansInfo.typeAdapter(gson);
		}
		if (STVodPricePlansItem.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) STVodPricePlansItem.typeAdapter(gson);
		}
		if (SeasonSeqItem.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) SeasonSeqItem.typeAdapter(gson);
		}
		if (SeriesSequenceInfo.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) SeriesSequenceInfo.typeAdapter(gson);
		}
		if (SignupPromotion.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) SignupPromotion.typeAdapter(gson);
		}
		if (StreamingSupport.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) StreamingSupport.typeAdapter(gson);
		}
		if (SvodPricePlansItem.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) SvodPricePlansItem.typeAdapter(gson);
		}
		if (TryMeTicketMore.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) TryMeTicketMore.typeAdapter(gson);
		}
		if (TvodPricePlansItem.class.isAssignableFrom(rawType)) {
			return (TypeAdapter<T>) TvodPricePlansItem.typeAdapter(gson);
		}
		// Reached for every type not assignable to any listed class, including primitives, String
		// and collections.
		return null;
	}
}
