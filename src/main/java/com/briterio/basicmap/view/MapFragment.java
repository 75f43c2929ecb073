/*
 * Shows a cached map image from the external cache directory in a WebView, scaled against the
 * screen height, or an error text when there is no edition or no image. Once the view exists its
 * widgets are looked up and loadMap renders the page. Between onStart and onStop, a receiver
 * subscribed to the edition provider calls loadMap again on each map update, so the page is
 * rebuilt from the current file.
 */
package com.briterio.basicmap.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.application.util.ScreenUtils;

import com.briterio.base.analytics.Analytics;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.view.CoreFragment;
import com.briterio.basicmap.R;
import com.briterio.edition.model.database.entity.Edition;
import com.briterio.edition.model.provider.EditionDataProvider;

import java.io.File;

public class MapFragment extends CoreFragment
{

  /**
   * loadMap and showError each make one of these two views visible and hide the other.
   */
  WebView mBasicMap;
  TextView mErrorView;

  private Edition mEdition;

  /**
   * Rebuilds the map on each broadcast. It is subscribed in onStart and removed in onStop, so
   * updates arrive only while the fragment is started.
   */
  private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver( ) {
    @Override
    public void onReceive( final Context context, final Intent intent )
    {
      loadMap( );
    }
  };


  @Nullable
  @Override
  public View onCreateView( @NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                            @Nullable final Bundle savedInstanceState )
  {
    return inflater.inflate( R.layout.basicmap_fragment, container, false );
  }

  @Override
  public void onViewCreated( @NonNull final View view, @Nullable final Bundle savedInstanceState )
  {
    super.onViewCreated( view, savedInstanceState );

    loadViews( );
  }

  @Override
  public void onStart( )
  {
    super.onStart( );

    // Observe the edition data provider to update the map on change
    DataProviders.from( this ).get( EditionDataProvider.class ).subscribeOnMap( mUpdateReceiver );

    // Track this view via analytics
    Analytics.getAnalytics( ).trackStaticMapView( );
  }

  @Override
  public void onStop( )
  {
    super.onStop( );

    DataProviders.from( this ).get( EditionDataProvider.class ).unsubscribeOnMap( mUpdateReceiver );
  }

  private void loadViews( )
  {
    // With no view yet there is nothing to look up.
    if( getView( ) == null )
      return;

    mBasicMap = getView( ).findViewById( R.id.webview_basicmap );
    mErrorView = getView( ).findViewById( R.id.txt_empty );

    mBasicMap.getSettings( ).setBuiltInZoomControls( true );

    loadMap( );
  }

  private void loadMap( )
  {
    mEdition = DataProviders.from( this ).get( EditionDataProvider.class ).getEdition( );
    // getContext is null once the fragment is detached, and the background color comes from the
    // edition, so either case shows the error text instead.
    if( mEdition == null || getContext( ) == null )
    {
      showError( );
      return;
    }

    String location = null;
    File basicMap;
    // getExternalCacheDir returns null when external storage is unavailable. The resulting
    // exception and a missing file both end in the error view.
    try
    {
      location = getContext( ).getExternalCacheDir( ).getPath( ) + "/basic_map.png";
      basicMap = new File( location );

      if( !basicMap.exists( ) )
      {
        showError( );
        return;
      }
    }
    catch( Exception e )
    {
      showError( );
      return;
    }

    // Get the dimensions, figure out the scaling percentage
    final BitmapFactory.Options options = new BitmapFactory.Options( );
    // inJustDecodeBounds reads only the image size into options, so no bitmap is allocated.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile( location, options );

    final int imageHeight = options.outHeight;
    // The ratio of page height to image height becomes the image's CSS width percentage. Example:
    // a 1920px screen at density 3 loses 168px, leaving 1752. An image 3504px high then gives a
    // scale of 0.5 and a width of 50%. The int cast drops fractions, so 50.9 becomes 50.
    final int pageHeight = ScreenUtils.getHeightPx( getContext( ) ) - (int) ScreenUtils.dp2px( getContext( ), 56 );

    final float scale = ( (float) pageHeight ) / imageHeight;
    final int scaleSize = (int) ( scale * 100 );


    mBasicMap.setVisibility( View.VISIBLE );
    mErrorView.setVisibility( View.GONE );

    final String image = "file://" + location;
    final String data = "<html><head>"
                        + "<meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.1\"/>"
                        + "<style type=\"text/css\">"
                        + "html, body {margin: 0;"
                        + "padding: 0;}"
                        + " img {border: none; "
                        + "width: " + scaleSize + "%;}"
                        + "</style>"
                        + "</head>"
                        + "<body style=\"background: " + TextUtils.htmlEncode( String.valueOf( mEdition.static_map_bg_color ) ) + ";\">"
                        + "<table id='tblMain'>"
                        + "<tr>"
                        + "<td align=\"center\"><img src=\"" + image + "\"/></td>"
                        + "</tr>"
                        + "</table></body></html>";

    // The image's directory is the base URL so the local file can be resolved
    mBasicMap.loadDataWithBaseURL( "file://" + basicMap.getParent( ), data, "text/html", "UTF-8", null );

    final WebSettings settings = mBasicMap.getSettings( );
    settings.setJavaScriptEnabled( true );
    settings.setLoadWithOverviewMode( true );
    settings.setUseWideViewPort( true );
  }

  private void showError( )
  {
    // This can be reached from loadMap or the receiver after the view is gone, and with no view
    // there is nothing to switch.
    if( getView( ) == null )
      return;

    mErrorView.setVisibility( View.VISIBLE );
    mBasicMap.setVisibility( View.GONE );
  }
}
