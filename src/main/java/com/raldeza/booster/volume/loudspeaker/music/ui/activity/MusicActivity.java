package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.PermissionRequester;
import com.PageAdapter;
import com.FragmentListBuilder;
import com.EventTracker;
import com.FileUris;
import com.Permissions;
import com.ThemeHelper;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseMiniPlayerActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.fragment.AlbumFragment;
import com.raldeza.booster.volume.loudspeaker.music.ui.fragment.ArtistFragment;
import com.raldeza.booster.volume.loudspeaker.music.ui.fragment.PlaylistFragment;
import com.raldeza.booster.volume.loudspeaker.music.ui.fragment.SongFragment;
import com.raldeza.booster.volume.loudspeaker.tablayout.TabSegment;

import java.util.List;

public class MusicActivity extends BaseMiniPlayerActivity {
    @BindView(R.id.tab_segment)
    TabSegment mTabSegment;

    @BindView(R.id.vp_music)
    ViewPager mVpMusic;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the return from the settings screen opened by the permission helper;
        // storage permission is checked again there.
        if (requestCode == PermissionRequester.REQUEST_SETTINGS) {
            if (FileUris.hasPermissions(this, Permissions.Group.STORAGE)) {
                setupTabs();
            } else {
                finish();
            }
        }
    }

    private void selectPage(int page) {
        mVpMusic.setCurrentItem(page, true);
    }

    @OnClick(R.id.iv_search)
    void openSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
        EventTracker.logEvent(this, "mp_main_page", "search");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ThemeHelper.applyTheme(this);
        ButterKnife.bind(this);

        // Tabs are built only from the granted callback, so the pager has no adapter until
        // permission is confirmed; denial closes the screen.
        PermissionRequester.request(this, new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted() {
                setupTabs();
            }

            @Override
            public void onDenied() {
                finish();
            }
        });

        // Logged on every creation, whatever the permission result.
        EventTracker.logEvent(this, "interface", "playlist_tab");
    }

    private void setupTabs() {
        // The order of the adds sets the page indices, and the event switch below depends on it: 0
        // playlists, 1 songs, 2 artists, 3 albums.
        PageAdapter adapter = new PageAdapter(getSupportFragmentManager(),
                FragmentListBuilder.with(this)
                        .add(R.string.playlist, PlaylistFragment.class)
                        .add(R.string.songs, SongFragment.class)
                        .add(R.string.artists, ArtistFragment.class)
                        .add(R.string.albums, AlbumFragment.class)
                        .fragments);
        mVpMusic.setAdapter(adapter);
        // The offscreen limit equals the page count, 4 here, so every tab's page is kept alive
        // while swiping.
        mVpMusic.setOffscreenPageLimit(adapter.pages.size());
        mVpMusic.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Any position outside 0 to 3 leaves this null, and nothing is logged.
                String event = null;
                switch (position) {
                    case 0:
                        event = "mp_playlist";
                        break;
                    case 1:
                        event = "mp_songs";
                        break;
                    case 2:
                        event = "mp_artists";
                        break;
                    case 3:
                        event = "mp_albums";
                        break;
                }
                if (!TextUtils.isEmpty(event)) {
                    EventTracker.logEvent(MusicActivity.this, "interface", event);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                List<TabSegment.TabView> views = mTabSegment.getAdapter().views;
                // Skips scaling until the tab views exist for every tab, so the loop below never
                // indexes past the list.
                if (views == null || views.size() < mTabSegment.getTabCount()) {
                    return;
                }

                // Scale tabs between 1x and 1.5x following the scroll offset
                for (int i = 0; i < mTabSegment.getTabCount(); i++) {
                    TabSegment.TabView view = views.get(i);
                    float scale = 1f;
                    // Example: at position 1 with offset 0.4, tab 1 is scaled to 1.3, tab 2 to
                    // 1.2, and every other tab to 1.
                    if (i == position) {
                        scale = 1.5f - 0.5f * positionOffset;
                    } else if (i == position + 1) {
                        scale = 1f + 0.5f * positionOffset;
                    }
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
            }
        });

        mTabSegment.setIndicatorDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tab_indicator, null));
        // The empty implementation uses only the interface's default behavior.
        mTabSegment.setTypefaceProvider(new TabSegment.TypefaceProvider() {
        });
        // Tapping a tab moves the pager to that page with a smooth scroll.
        mTabSegment.setOnTabClickListener(index -> MusicActivity.this.selectPage(index));
        mTabSegment.setupWithViewPager(mVpMusic);
    }

    @OnClick(R.id.iv_file)
    void openLocalFile() {
        Intent intent = new Intent(this, LocalFolderActivity.class);
        startActivity(intent);
        EventTracker.logEvent(this, "mp_main_page", "folder");
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after the super call, which handles back before the event is recorded.
        EventTracker.logEvent(this, "mp_main_page", "back");
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_music;
    }
}
