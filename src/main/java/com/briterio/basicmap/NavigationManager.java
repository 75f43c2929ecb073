/*
 * Routes URIs whose host is staticmap to the static map screen. handle asks getIntent for an
 * Intent and, when it gets one, marks this module as the current menu item and starts the
 * activity. getIntent does all the gating, so both entry points refuse the same URIs: those for an
 * edition without a basic map, or with unpublished map options.
 */
package com.briterio.basicmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briterio.base.CoreApp;
import com.briterio.base.INavigationManager;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.basicmap.view.MapActivity;
import com.briterio.edition.model.provider.EditionDataProvider;
import com.briterio.fullmap.model.provider.MapOptionsProvider;

import java.util.List;

public class NavigationManager implements INavigationManager
{
  @Override
  public boolean handle( @NonNull final Context context, @NonNull final Uri uri, @Nullable final Bundle extras, View... sharedViews )
  {
    if( "staticmap".equals( uri.getHost( ) ) )
    {
      final Intent intent = getIntent( context, uri, extras );
      if( intent != null )
      {
        ( (CoreApp) context.getApplicationContext( ) ).announceMenuitemChange( "com.briterio.basicmap" );

        // The two-argument startActivity needs API 16, and there the extras bundle is passed as
        // activity options. Older devices and null extras use the plain call.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && extras != null )
        {
          context.startActivity( intent, extras );
        }
        else
        {
          context.startActivity( intent );
        }

        return true;
      }
    }

    return false;
  }

  @Override
  @Nullable
  public Intent getIntent( @NonNull final Context context, @NonNull final Uri uri, @Nullable final Bundle extras )
  {
    if( !DataProviders.from( context ).get( EditionDataProvider.class ).hasBasicmap( ) )
      return null;

    final MapOptionsProvider provider = DataProviders.from( context ).get( MapOptionsProvider.class );
    // Map options block only when they exist and are unpublished. A missing provider or null
    // options still let the map open.
    if( provider != null && provider.getMapOptions( ) != null && !provider.getMapOptions( ).published )
      return null;

    if( "staticmap".equals( uri.getHost( ) ) )
    {
      final Intent intent = new Intent( context, MapActivity.class );

      // An activity started from a context that is not an Activity, such as the application
      // context, needs FLAG_ACTIVITY_NEW_TASK.
      if( !( context instanceof Activity ) )
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

      final List< String > segments = uri.getPathSegments( );
      // The first path segment is parsed as a base-10 id, so a path of /42 puts 42 under id. Later
      // segments are ignored, and a non-numeric first segment makes Integer.valueOf throw
      // NumberFormatException.
      if( segments.size( ) != 0 )
        intent.putExtra( "id", Integer.valueOf( segments.get( 0 ), 10 ) );

      return intent;
    }

    return null;
  }
}
