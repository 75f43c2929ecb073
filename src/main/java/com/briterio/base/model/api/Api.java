/*
 * Lazily builds shared singletons: an OkHttp client with a disk cache, a Gson with custom LatLng
 * and ISO8601Date readers, and a Retrofit RestAdapter that combines both with the app's API URL,
 * fixed headers and full logging. It also reads and writes per-key last-modification dates through
 * ApiMetadataDataProvider. When writing, it keeps a date only if it is newer than the one already
 * stored.
 */
package com.briterio.base.model.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.type.ISO8601Date;
import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.logging.LoggingService;

import com.briterio.base.CoreApp;
import com.briterio.base.R;
import com.briterio.base.model.provider.ApiMetadataDataProvider;
import com.briterio.base.model.provider.DataProviders;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.jakewharton.retrofit.Ok3Client;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Calendar;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class Api {

	private static OkHttpClient sOkHttpClient;
	private static Gson sGson;
	private static RestAdapter sRestAdapter;

	@NonNull
	public static OkHttpClient getOkHttpClient(@NonNull Context context) {
		if (sOkHttpClient == null) {
			OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
			// The app may return a different builder, so the cache is set on the returned one.
			okBuilder = CoreApp.from(context).addInterceptors(okBuilder);

			File cacheDirectory = new File(context.getCacheDir(), "okHttp");
			// 64 * 1024 * 1024 gives a 67,108,864-byte cache under the app cache directory in
			// "okHttp".
			okBuilder.cache(new Cache(cacheDirectory, 64 * 1024 * 1024));

			sOkHttpClient = okBuilder.build();
		}

		return sOkHttpClient;
	}

	@NonNull
	public static Gson getGson() {
		if (sGson == null) {
			sGson = new GsonBuilder()
					.registerTypeAdapter(LatLng.class, new JsonDeserializer<LatLng>() {
						public static final String LAT = "lat";
						public static final String LNG = "lng";
						public static final String LATITUDE = "latitude";
						public static final String LONGITUDE = "longitude";

						@Override
						public LatLng deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
							JsonObject obj = element.getAsJsonObject();
							// Two JSON shapes are accepted, lat/lng and latitude/longitude, with
							// lat/lng checked first. An object with neither pair yields null, and
							// a non-object element makes getAsJsonObject throw.
							if (obj.has(LAT) && obj.has(LNG))
								return new LatLng(obj.get(LAT).getAsDouble(), obj.get(LNG).getAsDouble());
							else if (obj.has(LATITUDE) && obj.has(LONGITUDE))
								return new LatLng(obj.get(LATITUDE).getAsDouble(), obj.get(LONGITUDE).getAsDouble());
							return null;
						}
					})
					.registerTypeAdapter(ISO8601Date.class, new JsonDeserializer<ISO8601Date>() {
						@Override
						public ISO8601Date deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
							// The whole string value goes to ISO8601Date unparsed here.
							return new ISO8601Date(element.getAsString());
						}
					})
					.create();
		}

		return sGson;
	}

	@NonNull
	public static RestAdapter get(@NonNull final Context context) {
		// Only the first call's context shapes the adapter; contexts passed later are ignored.
		if (sRestAdapter == null) {
			RestAdapter.Builder builder = createRestAdapterBuilder(context);
			sRestAdapter = builder.build();
		}

		return sRestAdapter;
	}

	@NonNull
	public static RestAdapter.Builder createRestAdapterBuilder(@NonNull final Context context) {

		// Every builder shares the singleton client, and so the same HTTP cache and interceptors.
		OkHttpClient client = getOkHttpClient(context);
		final RestAdapter.Builder builder = new RestAdapter.Builder().setClient(new Ok3Client(client))
				.setEndpoint(CoreApp.from(context).getApiUrl())
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade requestFacade) {
						// These headers are added to every request, and the x-protect value is
						// read from resources each time.
						requestFacade.addHeader("x-protect", context.getString(R.string.x_Protect));
						requestFacade.addHeader("Accept", "application/json");
						requestFacade.addHeader("Content-Type", "application/json");

					}
				});

		// FULL logs headers and bodies; each line goes to LoggingService under the tag "RF".
		builder.setLogLevel(RestAdapter.LogLevel.FULL);
		builder.setLog(new RestAdapter.Log() {
			@Override
			public void log(String s) {
				ServiceProvider.get(LoggingService.class).log("RF", s);
			}
		});

		builder.setConverter(new GsonConverter(getGson()));

		return builder;
	}

	@NonNull
	public static String edition(@NonNull Context context) {
		return context.getString(R.string.editionRouteIdentifier);
	}

	@NonNull
	public static String festival(@NonNull Context context) {
		return context.getString(R.string.festivalRouteIdentifier);
	}

	/**
	 * Stores the new date when no date is stored yet, or when it is strictly later than the stored
	 * one. An empty new date is ignored. A parse failure is swallowed and leaves the stored date
	 * unchanged.
	 */
	public static void modified(@NonNull Context context, @NonNull String key, @NonNull String iso8601Date) {
		String oldDate = modified(context, key);

		if (!TextUtils.isEmpty(oldDate) && !TextUtils.isEmpty(iso8601Date)) {
			try {
				Calendar calendar = ISO8601Date.ISO8601.toCalendar(iso8601Date);

				// Equal dates are not rewritten, because after() is strict.
				if (calendar.after(ISO8601Date.ISO8601.toCalendar(oldDate))) {
					DataProviders.from(context).get(ApiMetadataDataProvider.class).setModificationDate(key, iso8601Date);
				}
			} catch (Exception e) {}
		} else if (!TextUtils.isEmpty(iso8601Date)) {
			DataProviders.from(context).get(ApiMetadataDataProvider.class).setModificationDate(key, iso8601Date);
		}
	}

	/**
	 * Returns the stored date for the key, or null when none has been saved.
	 */
	@Nullable
	public static String modified(@NonNull Context context, @NonNull String key) {
		return DataProviders.from(context).get(ApiMetadataDataProvider.class).getModificationDate(key);
	}
}
