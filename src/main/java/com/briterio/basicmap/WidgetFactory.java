/*
 * Builds this module's views on request by name: either a menu button, or the map fragment placed
 * into a given container. Both return null when the edition has no basic map or its map options
 * are unpublished.
 */
package com.briterio.basicmap;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briterio.base.CoreApp;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.view.CoreActivity;
import com.briterio.basicmap.view.MapFragment;
import com.briterio.edition.model.provider.EditionDataProvider;
import com.briterio.fullmap.model.provider.MapOptionsProvider;

public class WidgetFactory implements com.briterio.base.WidgetFactory
{

  @Override
  public void init( @NonNull final Context context )
  {
  }

  @Nullable
  @Override
  public View build( @NonNull final Context context, @Nullable final String viewName, @Nullable final ViewGroup parent, @Nullable final Bundle parameters )
  {
    if( !DataProviders.from( context ).get( EditionDataProvider.class ).hasBasicmap( ) )
      return null;

    final MapOptionsProvider provider = DataProviders.from( context ).get( MapOptionsProvider.class );
    if( provider != null && provider.getMapOptions( ) != null && !provider.getMapOptions( ).published )
      return null;

    // The menu button is built only when the app has no com.briterio.fullmap module.
    if( "menu".equals( viewName ) && !CoreApp.from( context ).hasModule( "com.briterio.fullmap" ) )
    {
      // attachToRoot is false so the parent's layout params apply, and the view is added to the
      // parent by hand below only when a parent exists.
      final View view = LayoutInflater.from( context ).inflate( R.layout.basicmap_menu_btn, parent, false );

      if( parent != null )
        parent.addView( view );

      // Mark the menu button as selected when this module is the current menu item
      if( "com.briterio.basicmap".equals( CoreApp.from( context ).getCurrentMenuitem( ) ) )
      {
        view.setSelected( true );
      }

      return view;
    }
    else if( "content_view".equals( viewName ) )
    {
      // The fragment manager is taken from CoreActivity, so any other context returns null. On
      // success the container itself is returned, and MapFragment fills it once the transaction
      // commits.
      if( context instanceof CoreActivity )
      {
        ((CoreActivity) context).getSupportFragmentManager( )
                                .beginTransaction( )
                                .replace( parent.getId( ), new MapFragment( ) )
                                .commit( );

        return parent;
      }
    }

    return null;
  }
}
