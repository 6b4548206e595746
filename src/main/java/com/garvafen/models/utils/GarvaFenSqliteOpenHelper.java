/*
 * Provides the app's local SQLite store through ORMLite. On first open it creates one table for
 * each of the fourteen model classes. When the version stored on the device is lower than
 * DATABASE_VERSION, it drops every table and rebuilds them, so an upgrade discards all cached
 * rows. Table definitions come from a raw config resource handed to the superclass. Callers reach
 * the data through the getters: each creates its RuntimeExceptionDao on first use and then returns
 * the stored instance, so SQL errors surface as unchecked exceptions rather than SQLException.
 */
package com.garvafen.models.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.garvafen.R;
import com.garvafen.models.Article;
import com.garvafen.models.ArticleImage;
import com.garvafen.models.ArticleMini;
import com.garvafen.models.Commentary;
import com.garvafen.models.Competition;
import com.garvafen.models.Day;
import com.garvafen.models.Match;
import com.garvafen.models.Player;
import com.garvafen.models.Ranking;
import com.garvafen.models.Rubrique;
import com.garvafen.models.SpecialBloc;
import com.garvafen.models.Team;
import com.garvafen.models.TeamCompetition;
import com.garvafen.models.Video;

import fr.obrerex.logs.LogObreRex;

import java.sql.SQLException;

/**
 * LOCALE DATABASE
 */

public class GarvaFenSqliteOpenHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Database version
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Database name
     */
    private static final String DATABASE_NAME = "leparisiendatabase.db";

    private Context mContext;

    /**
     * Cached DAOs, each null until its getter first runs. The second type argument is the entity's
     * id type: String for most, and Integer for Team, Match, Competition, TeamCompetition and Day,
     * so id lookups must pass a key of the matching type.
     */
    private RuntimeExceptionDao<Rubrique, String> mRubriqueDao = null;
    private RuntimeExceptionDao<ArticleMini, String> mArticleMiniDao = null;
    private RuntimeExceptionDao<Article, String> mArticleDao = null;
    private RuntimeExceptionDao<ArticleImage, String> mArticleImageDao = null;
    private RuntimeExceptionDao<Commentary, String> mCommentaryDao = null;
    private RuntimeExceptionDao<Video, String> mVideoDao = null;
    private RuntimeExceptionDao<SpecialBloc, String> mSpecialBlocDao = null;
    private RuntimeExceptionDao<Team, Integer> mTeamDao = null;
    private RuntimeExceptionDao<Player, String> mPlayerDao = null;
    private RuntimeExceptionDao<Match, Integer> mMatchDao = null;
    private RuntimeExceptionDao<Competition, Integer> mCompetitionDao = null;
    private RuntimeExceptionDao<TeamCompetition, Integer> mTeamCompetitionDao = null;
    private RuntimeExceptionDao<Ranking, String> mRankingDao = null;
    private RuntimeExceptionDao<Day,Integer> mDaysDao = null;

    /**
     * Passes a null cursor factory, so SQLite's default cursors are used. Opening a database
     * stored at a lower version, for example 2 against 3, triggers onUpgrade. The raw
     * ormlite_config resource supplies precomputed table configurations, so ORMLite need not
     * process the model annotations at runtime.
     */
    public GarvaFenSqliteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Tables are created in a fixed order. Any model class given a DAO getter must also appear
        // here, or its first query fails on a missing table. createTable, unlike
        // createTableIfNotExists, fails if the table already exists.
        try {
            TableUtils.createTable(connectionSource, Rubrique.class);
            TableUtils.createTable(connectionSource, ArticleMini.class);
            TableUtils.createTable(connectionSource, Article.class);
            TableUtils.createTable(connectionSource, ArticleImage.class);
            TableUtils.createTable(connectionSource, Commentary.class);
            TableUtils.createTable(connectionSource, Video.class);
            TableUtils.createTable(connectionSource, SpecialBloc.class);
            TableUtils.createTable(connectionSource, Team.class);
            TableUtils.createTable(connectionSource, Player.class);
            TableUtils.createTable(connectionSource, Match.class);
            TableUtils.createTable(connectionSource, Competition.class);
            TableUtils.createTable(connectionSource, TeamCompetition.class);
            TableUtils.createTable(connectionSource, Ranking.class);
            TableUtils.createTable(connectionSource, Day.class);
        }
        catch (SQLException e) {
            LogObreRex.e(GarvaFenSqliteOpenHelper.class.getName(), "Can't create database", e);
            // The overridden signature cannot throw SQLException, so the error is logged and
            // rethrown unchecked. It then propagates out of whatever call opened the database.
            throw new RuntimeException(e);
        }
    }

    /**
     * oldVersion and newVersion are never consulted, so any upgrade, whether from 1 or from 2 to
     * 3, wipes every table instead of migrating data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            LogObreRex.i(GarvaFenSqliteOpenHelper.class.getName(), "onUpgrade");
            // The true flag makes each drop ignore errors, so a table absent from the older schema
            // does not abort the upgrade before the recreate step.
            TableUtils.dropTable(connectionSource, Rubrique.class, true);
            TableUtils.dropTable(connectionSource, ArticleMini.class, true);
            TableUtils.dropTable(connectionSource, Article.class, true);
            TableUtils.dropTable(connectionSource, ArticleImage.class, true);
            TableUtils.dropTable(connectionSource, Commentary.class, true);
            TableUtils.dropTable(connectionSource, Video.class, true);
            TableUtils.dropTable(connectionSource, SpecialBloc.class, true);
            TableUtils.dropTable(connectionSource, Team.class, true);
            TableUtils.dropTable(connectionSource, Player.class, true);
            TableUtils.dropTable(connectionSource, Match.class, true);
            TableUtils.dropTable(connectionSource, Competition.class, true);
            TableUtils.dropTable(connectionSource, TeamCompetition.class, true);
            TableUtils.dropTable(connectionSource, Ranking.class, true);
            TableUtils.dropTable(connectionSource, Day.class, true);

            // Recreating through onCreate gives an upgraded database the same schema as a fresh
            // install, so the drop list above must name the same classes as onCreate.
            onCreate(database, connectionSource);
        }
        catch (SQLException e) {
            // Reached when a drop throws. A failure inside onCreate already arrives as a
            // RuntimeException and bypasses this catch.
            LogObreRex.e(GarvaFenSqliteOpenHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Every getter follows this lazy pattern: the first call asks the base helper for a DAO bound
     * to the entity class and stores it, and later calls return that stored instance, so callers
     * share one DAO per helper.
     */
    public RuntimeExceptionDao<Rubrique, String> getRubriqueDao() {
        if (mRubriqueDao == null) {
            mRubriqueDao = getRuntimeExceptionDao(Rubrique.class);
        }
        return mRubriqueDao;
    }
    public RuntimeExceptionDao<ArticleMini, String> getArticleMiniDao() {
        if (mArticleMiniDao == null) {
            mArticleMiniDao = getRuntimeExceptionDao(ArticleMini.class);
        }
        return mArticleMiniDao;
    }
    public RuntimeExceptionDao<Article, String> getArticleDao() {
        if (mArticleDao == null) {
            mArticleDao = getRuntimeExceptionDao(Article.class);
        }
        return mArticleDao;
    }
    public RuntimeExceptionDao<ArticleImage, String> getArticleImageDao() {
        if (mArticleImageDao == null) {
            mArticleImageDao = getRuntimeExceptionDao(ArticleImage.class);
        }
        return mArticleImageDao;
    }
    public RuntimeExceptionDao<Commentary, String> getCommentaryDao() {
        if (mCommentaryDao == null) {
            mCommentaryDao = getRuntimeExceptionDao(Commentary.class);
        }
        return mCommentaryDao;
    }
    public RuntimeExceptionDao<Video, String> getVideoDao() {
        if (mVideoDao == null) {
            mVideoDao = getRuntimeExceptionDao(Video.class);
        }
        return mVideoDao;
    }
    public RuntimeExceptionDao<SpecialBloc, String> getSpecialBlocDao() {
        if (mSpecialBlocDao == null) {
            mSpecialBlocDao = getRuntimeExceptionDao(SpecialBloc.class);
        }
        return mSpecialBlocDao;
    }
    public RuntimeExceptionDao<Team, Integer> getTeamDao() {
        if (mTeamDao == null) {
            mTeamDao = getRuntimeExceptionDao(Team.class);
        }
        return mTeamDao;
    }
    public RuntimeExceptionDao<Player, String> getPlayerDao() {
        if (mPlayerDao == null) {
            mPlayerDao = getRuntimeExceptionDao(Player.class);
        }
        return mPlayerDao;
    }
    public RuntimeExceptionDao<Match, Integer> getMatchDao() {
        if (mMatchDao == null) {
            mMatchDao = getRuntimeExceptionDao(Match.class);
        }
        return mMatchDao;
    }

    public RuntimeExceptionDao<Competition, Integer> getCompetitionDao() {
        if (mCompetitionDao == null) {
            mCompetitionDao = getRuntimeExceptionDao(Competition.class);
        }
        return mCompetitionDao;
    }

    public RuntimeExceptionDao<TeamCompetition, Integer> getTeamCompetitionDao() {
        if (mTeamCompetitionDao == null) {
            mTeamCompetitionDao = getRuntimeExceptionDao(TeamCompetition.class);
        }
        return mTeamCompetitionDao;
    }

    public RuntimeExceptionDao<Ranking, String> getRankingDao() {
        if (mRankingDao == null) {
            mRankingDao = getRuntimeExceptionDao(Ranking.class);
        }
        return mRankingDao;
    }

    /**
     * Backed by the field mDaysDao; the getter and field names differ, so a search for one name
     * does not find the other.
     */
    public RuntimeExceptionDao<Day, Integer> getDayDao() {
        if (mDaysDao == null) {
            mDaysDao = getRuntimeExceptionDao(Day.class);
        }
        return mDaysDao;
    }

}
