/*
 * Reads the app's SQLite tables through ORMLite DAOs taken from a GarvaFenSqliteOpenHelper that
 * each caller passes in, and hands results back in two ways. Methods marked @Background run off
 * the calling thread and return nothing; each posts a typed data event through the injected
 * EventManager, usually carrying the query inputs (rubrique id, article id, team, competition,
 * day) so listeners can tell which request a reply answers. The unannotated methods run on the
 * caller's thread and return a row, null or a boolean directly. Apart from the event manager the
 * class keeps no state, so every query stands alone.
 */
package com.garvafen.models.utils;

import android.content.Context;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.garvafen.events.EventManager;
import com.garvafen.events.data.DataArticleEvent;
import com.garvafen.events.data.DataArticlesEvent;
import com.garvafen.events.data.DataCommentaryEvent;
import com.garvafen.events.data.DataCompetitionsEvent;
import com.garvafen.events.data.DataDaysEvent;
import com.garvafen.events.data.DataMatchesEvent;
import com.garvafen.events.data.DataMenuEvent;
import com.garvafen.events.data.DataPlayersEvent;
import com.garvafen.events.data.DataRankingsEvent;
import com.garvafen.events.data.DataSpecialBlocEvent;
import com.garvafen.events.data.DataTeamEvent;
import com.garvafen.events.data.DataVideosEvent;
import com.garvafen.models.Article;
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
import fr.obrerex.text.StringUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Singleton scope gives every injection point the same instance, so all callers share the one
 * injected event manager.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DatabaseReadUtils {

    /**
     * Injected by AndroidAnnotations; every background read publishes its result through this bus
     * instead of returning it.
     */
    @Bean
    EventManager mEventManager;

    /**
     * Loads the rubrique tree as two flat lists: top-level rubriques, whose rubriqueParentId is
     * null, and all rubriques that have a parent. Each query has its own try, so if one fails with
     * SQLException its list stays null while the other is still sent; callerId is echoed in the
     * event so the requester can recognise its reply.
     */
    @Background
    public void getMenu(Context context, GarvaFenSqliteOpenHelper helper, int callerId) {

        try {
            List<Rubrique> parent = null;
            try {
                QueryBuilder<Rubrique, String> queryBuilder = helper.getRubriqueDao().queryBuilder();
                queryBuilder.where().isNull("rubriqueParentId");
                PreparedQuery<Rubrique> preparedQuery = queryBuilder.prepare();
                parent = (helper.getRubriqueDao().query(preparedQuery));
            } catch (SQLException e) {
                e.printStackTrace();
            }

            List<Rubrique> children = null;
            try {
                QueryBuilder<Rubrique, String> queryBuilder = helper.getRubriqueDao().queryBuilder();
                queryBuilder.where().isNotNull("rubriqueParentId");
                PreparedQuery<Rubrique> preparedQuery = queryBuilder.prepare();
                children = helper.getRubriqueDao().query(preparedQuery);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Posted even when one or both lists are null; any other exception is swallowed by the
            // outer catch, and then no event is sent.
            mEventManager.postToBus(new DataMenuEvent(callerId, parent, children));
        } catch (Exception e) {}
    }


    /**
     * Lists the article summaries of one rubrique, optionally narrowed to one type; with type null
     * only the rubrique filter applies. An SQLException leaves the result null, but the event is
     * still posted with the rubrique id so listeners can match it.
     */
    @Background
    public void getArticleswithType(GarvaFenSqliteOpenHelper helper, String idRubrique, String type) {
        try {
            List<ArticleMini> result = null;
            try {
                QueryBuilder<ArticleMini, String> queryBuilder = helper.getArticleMiniDao().queryBuilder();
                Where<ArticleMini, String> where = queryBuilder.where();
                if (type != null){
                    where.eq("rubrique", idRubrique).and().eq("type", type);

                }else{
                    where.eq("rubrique", idRubrique);
                }

                PreparedQuery<ArticleMini> preparedQuery = queryBuilder.prepare();
                result = helper.getArticleMiniDao().query(preparedQuery);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            mEventManager.postToBus(new DataArticlesEvent(result, idRubrique));
        } catch (Exception e) {}
    }

    /**
     * Passing null as the type makes the query match on the rubrique alone.
     */
    @Background
    public void getArticles(GarvaFenSqliteOpenHelper helper, String idRubrique) {
        getArticleswithType(helper, idRubrique, null );
    }

    /**
     * For id 12 the pattern is %"12"%, which matches a stored value containing "12" in quotes but
     * not one containing only "123", because the closing quote must follow the id directly.
     */
    @Background
    public void getSpecialBlocs(GarvaFenSqliteOpenHelper helper, String idRubrique) {
        try {
            List<SpecialBloc> result = null;
            try {
                QueryBuilder<SpecialBloc, String> queryBuilder = helper.getSpecialBlocDao().queryBuilder();
                Where<SpecialBloc, String> where = queryBuilder.where();
                // Matches the quoted rubrique id anywhere in the stored column
                where.like("idRubrique", "%\"" + idRubrique + "\"%");
                PreparedQuery<SpecialBloc> preparedQuery = queryBuilder.prepare();
                result = helper.getSpecialBlocDao().query(preparedQuery);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            mEventManager.postToBus(new DataSpecialBlocEvent(result));
        } catch (Exception e) {}
    }

    /**
     * Loads every video, newest first: orderBy with false sorts created_time descending. No filter
     * is applied, so the event carries the whole table, or null if the query failed.
     */
    @Background
    public void getVideos(GarvaFenSqliteOpenHelper helper) {
        try {
            List<Video> result = null;
            try {
                QueryBuilder<Video, String> queryBuilder = helper.getVideoDao().queryBuilder();
                queryBuilder.orderBy("created_time", false);
                PreparedQuery<Video> preparedQuery = queryBuilder.prepare();
                result = helper.getVideoDao().query(preparedQuery);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            mEventManager.postToBus(new DataVideosEvent(result));
        } catch (Exception e) {}
    }

    /**
     * Looks up one article by primary key; queryForId yields null when no row has that id. A
     * not-found article and any exception both end in a DataArticleEvent holding null, so a failed
     * read still produces a reply.
     */
    @Background
    public void getArticle(GarvaFenSqliteOpenHelper helper, String idArticle) {

        try {
            Article article = null;
            article = helper.getArticleDao().queryForId(idArticle);

            mEventManager.postToBus(new DataArticleEvent(article));
        } catch (Exception e) {
            mEventManager.postToBus(new DataArticleEvent(null));
        }
    }


    /**
     * Runs synchronously on the caller's thread. Returns true only when a row with this primary
     * key exists; a missing row and any exception both give false, so callers cannot tell the two
     * apart.
     */
    public boolean isArticleLoaded(GarvaFenSqliteOpenHelper helper, String idArticle) {

        try {
            Article article = null;
            article = helper.getArticleDao().queryForId(idArticle);
            if (article != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the comments stored for one article; the article id travels in the event so listeners
     * showing another article can ignore it. An SQLException leaves the list null, but the event
     * is still posted.
     */
    @Background
    public void getCommentary(GarvaFenSqliteOpenHelper helper, String idArticle) {

        try {
            List<Commentary> commentaries = null;
            try {
                QueryBuilder<Commentary, String> queryBuilder = helper.getCommentaryDao().queryBuilder();
                queryBuilder.where().eq("idArticle", idArticle);
                PreparedQuery<Commentary> preparedQuery = queryBuilder.prepare();
                commentaries = helper.getCommentaryDao().query(preparedQuery);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            mEventManager.postToBus(new DataCommentaryEvent(commentaries, idArticle));
        } catch (Exception e) {}
    }

    /**
     * Returns the first rubrique whose idRubrique and label both match and, when a parent label is
     * given, whose rubriqueParentLabel matches too; a null or empty parent label drops that
     * condition instead of searching for an empty value. queryForFieldValuesArgs ANDs all map
     * entries and binds them as arguments. Errors are printed and give null, as does an empty
     * result.
     */
    public Rubrique getRubrique(GarvaFenSqliteOpenHelper helper, String idRubrique, String label, String rubriqueParentLabel) {
        List<Rubrique> rubriques = null;
        try {
            HashMap<String, Object> search = new HashMap<String, Object>(3);
            search.put("idRubrique", idRubrique);
            search.put("label", label);
            if(!StringUtils.isNullOrEmpty(rubriqueParentLabel)){
                search.put("rubriqueParentLabel", rubriqueParentLabel);
            }
            rubriques = helper.getRubriqueDao().queryForFieldValuesArgs(search);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (rubriques != null && !rubriques.isEmpty()) ? rubriques.get(0) : null;
    }

    /**
     * Same lookup keyed on idRubrique alone; when several rows share the id, whichever the query
     * returns first wins.
     */
    public Rubrique getRubrique(GarvaFenSqliteOpenHelper helper, String idRubrique) {
        List<Rubrique> rubriques = null;
        try {
            HashMap<String, Object> search = new HashMap<String, Object>(3);
            search.put("idRubrique", idRubrique);
            rubriques = helper.getRubriqueDao().queryForFieldValuesArgs(search);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (rubriques != null && !rubriques.isEmpty()) ? rubriques.get(0) : null;
    }

    /**
     * Loads the players of a team by its id and posts them with the team. A null team fails before
     * any query and reaches the outer catch, which logs it and posts nothing; an SQLException
     * instead posts a null list.
     */
    @Background
    public void getPlayers(GarvaFenSqliteOpenHelper helper, Team team) {
        try {
            List<Player> result = null;
            try {
                QueryBuilder<Player, String> queryBuilder = helper.getPlayerDao().queryBuilder();
                Where<Player, String> where = queryBuilder.where();
                where.eq("team_id",team.getId());
                PreparedQuery<Player> preparedQuery = queryBuilder.prepare();
                result = helper.getPlayerDao().query(preparedQuery);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            mEventManager.postToBus(new DataPlayersEvent(team, result));
        } catch (Exception e) {
            LogObreRex.e("Error when reading players in DB.", e);
        }
    }

    /**
     * Synchronous lookup of one player by id; queryForFirst returns null when nothing matches, and
     * errors are logged and also give null.
     */
    public Player getPlayer(GarvaFenSqliteOpenHelper helper, String  playerId) {
        Player result = null;
        try {

            QueryBuilder<Player, String> queryBuilder = helper.getPlayerDao().queryBuilder();
            Where<Player, String> where = queryBuilder.where();
            where.eq("id",playerId);
            PreparedQuery<Player> preparedQuery = queryBuilder.prepare();
            result = helper.getPlayerDao().queryForFirst(preparedQuery);

        } catch (Exception e) {
            e.printStackTrace();
            LogObreRex.e("Error when reading player in DB.", e);
        }
        return result;
    }

    /**
     * Posts every stored team; on failure the error is logged and no event is sent, unlike the
     * methods that post a null list.
     */
    @Background
    public void getTeams(GarvaFenSqliteOpenHelper helper) {
        try {
            List<Team> teams = helper.getTeamDao().queryForAll();
            mEventManager.postToBus(new DataTeamEvent(teams));
        } catch (Exception e) {
            e.printStackTrace();
            LogObreRex.e("Error when reading teams in DB.", e);
        }
    }

    /**
     * Finds the team whose teamRubrique column equals the given rubrique id, returning the first
     * match, or null when none matches or the read fails.
     */
    public Team getTeam(GarvaFenSqliteOpenHelper helper, String  rubriqueId) {
        Team result = null;
        try {

            QueryBuilder<Team, Integer> queryBuilder = helper.getTeamDao().queryBuilder();
            Where<Team, Integer> where = queryBuilder.where();
            where.eq("teamRubrique",rubriqueId);
            PreparedQuery<Team> preparedQuery = queryBuilder.prepare();
            result = helper.getTeamDao().queryForFirst(preparedQuery);

        } catch (Exception e) {
            e.printStackTrace();
            LogObreRex.e("Error when reading team in DB.", e);
        }
        return result;
    }

    /**
     * Loads the matches of one competition day. The team is not part of the query and is only
     * carried in the event. Only SQLException is caught here, so a null competition or day ends
     * the task with an uncaught exception and no event.
     */
    @Background
    public void getMatches(GarvaFenSqliteOpenHelper helper, Competition competition, Day day, Team team) {

        try {
            QueryBuilder<Match, Integer> queryBuilder = helper.getMatchDao().queryBuilder();
            Where<Match, Integer> where = queryBuilder.where().eq("competition_id", competition.getId());

            where.and().eq("day_id", day.getId());
            PreparedQuery<Match> preparedQuery = queryBuilder.prepare();
            List<Match> result = helper.getMatchDao().query(preparedQuery);

            mEventManager.postToBus(new DataMatchesEvent(competition, day, team, result));
        } catch (SQLException e) {
            e.printStackTrace();
            LogObreRex.e("Error when reading matches in DB.", e);
        }
    }

    /**
     * Keeps every competition linked to the team, rankable or not.
     */
    @Background
    public void getCompetitions(GarvaFenSqliteOpenHelper helper, Team team) {
        getCompetitions(helper, team, false);
    }

    /**
     * Finds the team's competitions through the TeamCompetition link table and posts them sorted
     * by their order value.
     */
    @Background
    public void getCompetitions(GarvaFenSqliteOpenHelper helper, final Team team, boolean rankableOnly) {

        try {
            // Sub-query: ids of the competitions linked to the team
            QueryBuilder<TeamCompetition, Integer> teamCompetitionQb = helper.getTeamCompetitionDao().queryBuilder();
            // The sub-query yields only competition ids, so it can feed the IN clause of the outer
            // query.
            teamCompetitionQb.selectColumns("competition_id");
            // The team is bound to this placeholder only after the outer query has been prepared.
            SelectArg teamSelectArg = new SelectArg();
            teamCompetitionQb.where().eq("team_id", teamSelectArg);

            QueryBuilder<Competition, Integer> competitionQb = helper.getCompetitionDao().queryBuilder();
            // When rankableOnly is true, only rankable competitions are kept. When it is false,
            // rankable is not filtered at all; the query does not require rankable = false.
            if (rankableOnly) {
                competitionQb.where().in("id", teamCompetitionQb).and().eq("rankable", rankableOnly);
            }else {
                competitionQb.where().in("id", teamCompetitionQb);
            }

            PreparedQuery<Competition> preparedQuery = competitionQb.prepare();
            // Index 0 is the team placeholder from the sub-query; binding has to happen after
            // prepare() and before query() so the team_id comparison gets its value.
            preparedQuery.setArgumentHolderValue(0, team);

            List<Competition> compets = helper.getCompetitionDao().query(preparedQuery);
            // Ascending by getOrder: orders 3, 1, 2 come out as 1, 2, 3, and equal orders keep the
            // query's order because Collections.sort is stable.
            Collections.sort(compets, new Comparator<Competition>() {
                @Override
                public int compare(Competition lhs, Competition rhs) {
                    return lhs.getOrder() - rhs.getOrder();
                }
            });
            // Posted only on success; an SQLException is logged and nothing is sent.
            mEventManager.postToBus(new DataCompetitionsEvent(compets, team));
        } catch (SQLException e) {
            e.printStackTrace();
            LogObreRex.e("Error when reading competitions in DB.", e);
        }

    }

    /**
     * Synchronous primary-key lookup on the caller's thread, with no catch around it.
     */
    public Competition getCompetition(GarvaFenSqliteOpenHelper helper, int competitionId) {
        return helper.getCompetitionDao().queryForId(competitionId);
    }

    /**
     * Loads the standings of one competition day, filtered on both ids as getMatches is; the team
     * only rides along in the event, and only SQLException is caught.
     */
    @Background
    public void getRankings(GarvaFenSqliteOpenHelper helper, Competition competition, Day day, Team team) {
        try {
            QueryBuilder<Ranking, String> queryBuilder = helper.getRankingDao().queryBuilder();
            Where<Ranking, String> where = queryBuilder.where();
            where.eq("competition_id", competition.getId()).and()
                    .eq("day_id", day.getId());
            PreparedQuery<Ranking> preparedQuery = queryBuilder.prepare();
            List<Ranking> result = helper.getRankingDao().query(preparedQuery);

            mEventManager.postToBus(new DataRankingsEvent(competition, day, team, result));
        } catch (SQLException e) {
            e.printStackTrace();
            LogObreRex.e("Error when reading rankings in DB.", e);
        }
    }

    /**
     * Lists the days of a competition; the competition is echoed in the event so listeners can
     * match the reply.
     */
    @Background
    public void getDays(GarvaFenSqliteOpenHelper helper, Competition competition) {

        try {
            QueryBuilder<Day, Integer> queryBuilder = helper.getDayDao().queryBuilder();
            Where<Day, Integer> where = queryBuilder.where();
            where.eq("competition_id", competition.getId());
            PreparedQuery<Day> preparedQuery = queryBuilder.prepare();
            List<Day> result = helper.getDayDao().query(preparedQuery);

            mEventManager.postToBus(new DataDaysEvent(competition, result));
        } catch (SQLException e) {
            e.printStackTrace();
            LogObreRex.e("Error when reading days in DB.", e);
        }
    }
}
