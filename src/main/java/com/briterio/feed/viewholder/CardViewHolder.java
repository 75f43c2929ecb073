/*
 * Base for feed card holders. bind stores the card and resets the detail flag before it calls the
 * subclass's onBind, and openUri decides where a tap goes. If a subclass set the detail flag
 * during its bind, a tap opens the card detail screen by card id. Otherwise uri_type picks the
 * target: link opens the in-app webview or the system viewer, internal_link goes through CoreApp,
 * and external_app deep-links into or launches an installed app, falling back to a store page.
 * Failures while starting activities are swallowed. start and stop are empty hooks for holders
 * that run timed work.
 */
package com.briterio.feed.viewholder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.briterio.base.CoreApp;
import com.briterio.base.analytics.Analytics;
import com.briterio.base.util.ActivityUtil;
import com.briterio.cards.model.database.entity.Card;
import com.briterio.feed.presentation.CardDetailActivity;
import com.briterio.webview.view.WebviewActivity;

public abstract class CardViewHolder extends RecyclerView.ViewHolder
{

	/*
	 * Fields
	 */

	private boolean mHasDetail;
	private Card mCard;



	/*
	 * Constructors
	 */

	public CardViewHolder(@NonNull View itemView)
	{
		super(itemView);
	}



	/*
	 * Public API
	 */

	public final void bind(@NonNull Card card)
	{
		// Reset before onBind so a recycled holder never keeps the previous card's flag; a
		// subclass that wants the detail screen calls setHasDetail during onBind.
		mHasDetail = false;
		mCard = card;

		onBind(card);
	}

	public abstract void onBind(@NonNull Card card);

	public Card getCard()
	{
		return mCard;
	}

	public void setHasDetail(boolean showsDetailOnClick)
	{
		this.mHasDetail = showsDetailOnClick;
	}

	public boolean hasDetail()
	{
		return mHasDetail;
	}

	protected boolean supportsOpeningInWebview(@Nullable String URI)
	{
		// True means the in-app webview. Null, or any URI without one of these markers, gives
		// true; a URI containing youtu.be, for example, gives false and is handed to the system
		// viewer instead.
		if (URI == null
			|| (!URI.contains("youtube.com") && !URI.contains("youtu.be")
				&& !URI.contains("livestream.example") && !URI.contains("#live")))
			return true;

		return false;
	}

	public void openUri(@NonNull Context context, @NonNull Card card, View... imageToAnimateWith)
	{
		openUri(context, card, false, imageToAnimateWith);
	}

	public void openUri(@NonNull Context context, @NonNull Card card, boolean forceUriWithoutDetail, View... imageToAnimateWith)
	{
		// forceUriWithoutDetail lets a caller bypass the detail screen even when the flag is set.
		if (hasDetail() && !forceUriWithoutDetail)
		{
			Intent intent = new Intent(context, CardDetailActivity.class);
			Bundle args = new Bundle();
			args.putString("id", card.getId());
			intent.putExtras(args);

			ActivityUtil.startActivity(context, intent, imageToAnimateWith);
		}
		else if ("link".equals(card.uri_type))
		{
			try
			{
				final String uri = card.uri;

				if (supportsOpeningInWebview(uri))
				{
					// Open in webview
					Intent intent = new Intent(context, WebviewActivity.class);
					intent.setData(Uri.parse(uri));
					context.startActivity(intent);
				}
				else
				{
					// Open in browser
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(uri));
					context.startActivity(intent);
				}
			}
			catch (Exception ignored) { }
		}
		else if ("internal_link".equals(card.uri_type))
		{
			try
			{
				CoreApp.from(context).open(context, Uri.parse(card.uri));
			} catch (Exception ignored) { }
		}
		else if ("external_app".equals(card.uri_type))
		{
			final PackageManager packageManager = context.getPackageManager();

			try
			{
				Intent i = packageManager.getLaunchIntentForPackage(card.app_id);
				// A null launch intent, as for a package that isn't installed, is thrown as an
				// exception so the catch below handles it like any other failure.
				if (i == null) throw new Exception();
				// With app_uri the deep link is opened as a view intent; without it, the app's own
				// launch intent is started.
				if (!TextUtils.isEmpty(card.app_uri))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(card.app_uri));
					context.startActivity(intent);
				}
				else
				{
					i.addCategory(Intent.CATEGORY_LAUNCHER);
					context.startActivity(i);
				}
			}
			catch (Exception e)
			{
				// The store page is tried only when app_id is non-empty. Otherwise the plain
				// card.uri is tried. Failures of either are ignored.
				if (!TextUtils.isEmpty(card.app_id))
				{
					try
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + card.app_id));
						context.startActivity(intent);
					} catch (Exception ignored) { }
				}
				else
				{
					try
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(card.uri));
						context.startActivity(intent);
					} catch (Exception ignored) { }
				}
			}
		}
	}

	protected void trackOnClick()
	{
		if (mCard != null)
		{
			// Nothing is tracked before the first bind, since mCard is only set there.
			String typeStr = mCard.getServerCardType();
			Analytics.getAnalytics().trackCardTapped(mCard.serverId, mCard.title, typeStr);
		}
	}



	/*
	 * Lifecycle
	 */

	public void start()
	{
		// Optional
	}

	public void stop()
	{
		// Optional
	}
}
