/*
 * Shows the static map screen. It is a drawer activity whose container holds a MapFragment under a
 * titled toolbar, and it marks this module as the current menu item on every resume.
 */
package com.briterio.basicmap.view;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;

import com.briterio.base.CoreApp;
import com.briterio.base.view.DrawerActivity;
import com.briterio.basicmap.R;

public class MapActivity extends DrawerActivity
{
  @Override
  protected void onCreate( final Bundle savedInstanceState )
  {
    // Must be requested before the content is set
    getWindow( ).requestFeature( Window.FEATURE_ACTIVITY_TRANSITIONS );

    super.onCreate( savedInstanceState );

    setContentView( R.layout.basicmap_activity );

    // Fill the content with the map fragment
    final FragmentTransaction transaction = getSupportFragmentManager( ).beginTransaction( );

    setToolbarTitle( getString( R.string.basicmap_title ) );

    transaction.replace( R.id.container, new MapFragment( ) );

    transaction.commit( );
  }

  @Override
  protected void onResume( )
  {
    super.onResume( );
    // This runs on each resume, not only on create, so the menu selection is correct again after
    // the user comes back from another screen.
    CoreApp.from( this ).announceMenuitemChange( "com.briterio.basicmap" );
  }
}
