/*
 * Keeps the local ORMLite database in step with freshly loaded content: menu rubriques, article
 * lists, single articles with their images, commentaries, videos, and sports data such as
 * competitions, matches, rankings, days, players and teams. Each public write method first clears
 * the rows that the new data replaces, then upserts the new rows with createOrUpdate inside the
 * DAO's callBatchTasks. Deleting a rubrique or an article list cascades by hand, through the
 * private remove helpers, to the matching Article rows, images and commentaries. Failures are
 * logged or swallowed and never reach the caller, so a failed write leaves the database partly
 * updated. The bean holds no fields, and every method works only through the helper it is given.
 */
package com.garvafen.models.utils;

import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.androidannotations.annotations.EBean;

/**
 * The AndroidAnnotations singleton scope gives callers one shared instance, which works because
 * the class keeps no state between calls.
 */
@EBean( scope = EBean.Scope.Singleton )
public class DatabaseWriteUtils {

    /**
     * Replaces the whole menu. The cleanup runs before the batch because removeOldRubriques
     * empties the rubrique table, so the batch that follows is what puts the current rubriques
     * back.
     */
    public void writeMenu(final GarvaFenSqliteOpenHelper helper, final List<Rubrique> level1, final List<Rubrique> level2) {
        try {
            //Fill DB with the rubriques of the menu
            removeOldRubriques(helper, level1, level2);
            // Level 1 rows are written before level 2 rows. If an exception stops the loop, the
            // callable still returns normally, so the rows already written stay and the remaining
            // ones are skipped.
            helper.getRubriqueDao().callBatchTasks(new Callable<Rubrique>() {
                public Rubrique call() throws Exception {
                    try {
                        for (Rubrique rubrique : level1) {
                            helper.getRubriqueDao().createOrUpdate(rubrique);
                        }
                        for (Rubrique rubrique : level2) {
                            helper.getRubriqueDao().createOrUpdate(rubrique);
                        }
                    } catch (Exception ex) {
                        // The exception is caught inside the callable so that callBatchTasks
                        // itself sees a normal return.
                        ex.printStackTrace();
                        LogObreRex.e("Error at rubriques insert", ex);
                    }
                    return null;
                }
            });

        } catch (Exception e) {
            // Only failures thrown by the cleanup or by callBatchTasks itself reach this handler.
            Log.e(DatabaseWriteUtils.class.getSimpleName(), "Error when writing Menu in DB.", e);
        }
    }

    /**
     * Works out which stored rubriques are missing from the new menu, removes their article lists
     * and everything hanging from them, and then deletes all rubrique rows.
     */
    private void removeOldRubriques(final GarvaFenSqliteOpenHelper helper, final List<Rubrique> level1, final List<Rubrique> level2) {
        try {
            // The kept ids are taken from getId() of both levels. For example, levels with ids a,
            // b and c select every stored rubrique whose id is not a, b or c.
            List<String> keptIds = new ArrayList<>();
            for (Rubrique rubrique : level1) {
                keptIds.add(rubrique.getId());
            }
            for (Rubrique rubrique : level2) {
                keptIds.add(rubrique.getId());
            }

            try {
                QueryBuilder<Rubrique, String> queryBuilder = helper.getRubriqueDao().queryBuilder();
                queryBuilder.where().notIn("id", keptIds);
                PreparedQuery<Rubrique> preparedQuery = queryBuilder.prepare();
                List<Rubrique> list = helper.getRubriqueDao().query(preparedQuery);
                for (Rubrique rub : list) {
                    // Article lists are keyed by getIdRubrique(), not by the row id used in the
                    // notIn filter, so the value from the stored row is passed on.
                    removeArticles(helper, rub.getIdRubrique());
                }
                // This delete builder has no where clause, so it clears every rubrique row, kept
                // ones included. writeMenu then inserts the kept ones again in its batch.
                DeleteBuilder<Rubrique, String> deleteBuilder = helper.getRubriqueDao().deleteBuilder();
                PreparedDelete<Rubrique> prepareDelete = deleteBuilder.prepare();
                helper.getRubriqueDao().delete(prepareDelete);
            } catch (Exception ex) {
                LogObreRex.e("Error at rubriques delete", ex);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Removes the article list of one rubrique in three steps: read its ArticleMini rows, delete
     * each one's Article, images and commentaries, then delete the ArticleMini rows themselves.
     */
    private void removeArticles(final GarvaFenSqliteOpenHelper helper, final String rubrique) {
        // The list stays null when the query fails. removeArticlesInDB accepts null and then does
        // nothing, so the final delete still runs.
        List<ArticleMini> list = null;
        try {
            final QueryBuilder<ArticleMini, String> queryBuilder = helper.getArticleMiniDao().queryBuilder();
            queryBuilder.where().eq("rubrique", rubrique);
            PreparedQuery<ArticleMini> preparedQuery = queryBuilder.prepare();
            list = helper.getArticleMiniDao().query(preparedQuery);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                // The method returns early only if printing the stack trace throws. A failed query
                // by itself does not stop the later steps.
                return;
            }
        }
        try {
            removeArticlesInDB(helper, list);
        } catch (Exception e) {

        }
        try {
            // delete articles
            DeleteBuilder<ArticleMini, String> queryBuilder = helper.getArticleMiniDao().deleteBuilder();
            // The rubrique filter matches the one used by the query above, so the rows deleted
            // here are the ones whose children were just removed.
            queryBuilder.where().eq("rubrique", rubrique);
            PreparedDelete<ArticleMini> prepareDelete = queryBuilder.prepare();
            helper.getArticleMiniDao().delete(prepareDelete);
        } catch (Exception ex) {
            LogObreRex.e("Error at rubriques delete", ex);
        }
    }

    /**
     * For each listed ArticleMini, deletes the full Article, its images and its commentaries, all
     * keyed by getIdArticle(). A null list is a no-op.
     */
    private void removeArticlesInDB(final GarvaFenSqliteOpenHelper helper, List<ArticleMini> list) {
        // Each remove helper logs and swallows its own failure, so one failed delete does not stop
        // the others or the loop. This outer catch only stops the loop for errors such as a null
        // element.
        if (list != null) try {
            for (ArticleMini articleMini : list) {
                // delete articles
                removeOldArticle(helper, articleMini.getIdArticle());
                // delete images
                removeOldArticleImages(helper, articleMini.getIdArticle());
                // delete commentaries
                removeOldCommentary(helper, articleMini.getIdArticle());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Does the same cascade as removeArticlesInDB, but for special blocks. Blocks with a null or
     * empty article id are skipped, so no delete is issued with a blank key.
     */
    private void removeArticlesInDBSB(final GarvaFenSqliteOpenHelper helper, List<SpecialBloc> list) {
        if (list != null) try {
            for (SpecialBloc specialBloc : list) {
                if (specialBloc.getIdArticle() != null && !TextUtils.isEmpty(specialBloc.getIdArticle())) {
                    // delete articles
                    removeOldArticle(helper, specialBloc.getIdArticle());
                    // delete images
                    removeOldArticleImages(helper, specialBloc.getIdArticle());
                    // delete commentaries
                    removeOldCommentary(helper, specialBloc.getIdArticle());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stores the article list of one rubrique. Ids are made unique per rubrique before anything is
     * compared or written.
     */
    public void writeArticles(final GarvaFenSqliteOpenHelper helper, final List<ArticleMini> listArticles, final String rubrique) {
        try {
            for (ArticleMini articleMini : listArticles) {
                // The rubrique is prefixed to each id, so rubrique sport and id 12 give sport12.
                // The objects in the caller's list are changed in place, so passing the same
                // objects again would prefix them twice.
                articleMini.setId(rubrique + articleMini.getId());
            }
            // This must run after the prefixing, because the kept-id filter in removeOldArticles
            // compares against the prefixed ids.
            removeOldArticles(helper, rubrique, listArticles);
            //Fill DB with the articles list of the rubrique
            helper.getArticleMiniDao().callBatchTasks(new Callable<ArticleMini>() {
                public ArticleMini call() throws Exception {
                    try {
                        for (ArticleMini articleMini : listArticles) {
                            helper.getArticleMiniDao().createOrUpdate(articleMini);
                        }
                    } catch (Exception ex) {
                        LogObreRex.e("Error at articles insert", ex);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.e(DatabaseWriteUtils.class.getSimpleName(), "Error when writing Articles in DB.", e);
        }
    }

    /**
     * Replaces only the videos whose isDM flag equals the argument. Videos with the other flag
     * value are left untouched.
     */
    public void writeVideos(final GarvaFenSqliteOpenHelper helper, final List<Video> listVideo, boolean isDM) {
        try {
            removeOldVideos(helper, isDM);
            helper.getVideoDao().callBatchTasks(new Callable<Video>() {
                public Video call() throws Exception {
                    try {
                        for (Video videoMini : listVideo) {
                            helper.getVideoDao().createOrUpdate(videoMini);
                        }
                    } catch (Exception ex) {
                        LogObreRex.e("Error at videos insert", ex);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.e(DatabaseWriteUtils.class.getSimpleName(), "Error when writing Videos in DB.", e);
        }
    }

    /**
     * Deletes the rows of one isDM group. Both false and true are valid filters, so the call
     * clears exactly one of the two groups.
     */
    private void removeOldVideos(final GarvaFenSqliteOpenHelper helper, boolean isDM) {
        try {
            // delete videos
            DeleteBuilder<Video, String> queryBuilder = helper.getVideoDao().deleteBuilder();
            Where<Video, String> where = queryBuilder.where();
            where.eq("isDM", isDM);
            PreparedDelete<Video> prepareDelete = queryBuilder.prepare();
            helper.getVideoDao().delete(prepareDelete);
        } catch (Exception ex) {
            // The log call is wrapped a second time so that even a failing logger cannot throw out
            // of this method.
            try {
                LogObreRex.e("Error at video delete", ex);
            } catch (Exception ex2) {

            }
        }
    }

    /**
     * Upserts the article itself, then replaces its images: every image stored under the article
     * id is deleted, and the given list is inserted.
     */
    public void writeArticle(final GarvaFenSqliteOpenHelper helper, final Article article, final List<ArticleImage> images) {
        try {
            //Fill DB Article
            helper.getArticleDao().createOrUpdate(article);
        } catch (Exception ex) {
            // A failed article upsert is logged and the image step still runs. The method returns
            // early only when the logger throws too.
            try {
                LogObreRex.e("Error at article insert", ex);
            } catch (Exception e) {
                Log.e(DatabaseWriteUtils.class.getSimpleName(), "Error when writing Article in DB.", e);
                return;
            }
        }
        try {
            // Images are keyed by the idArticle_id column, matched against article.getId().
            // Deleting first means images missing from the new list do not linger.
            removeOldArticleImages(helper, article.getId());
            try {
                helper.getArticleImageDao().callBatchTasks(new Callable<ArticleImage>() {
                    public ArticleImage call() throws Exception {
                        try {
                            for (ArticleImage image : images) {
                                helper.getArticleImageDao().createOrUpdate(image);
                            }
                        } catch (Exception ex) {
                            LogObreRex.e("Error at images insert", ex);
                        }
                        return null;
                    }
                });
            } catch (Exception exc) {
                // Only a failure of callBatchTasks itself lands here. Failures inside the loop are
                // caught within the callable.
                LogObreRex.e("Error at images insert callbatchtasks", exc);
            }
        } catch (Exception e) {
            Log.e(DatabaseWriteUtils.class.getSimpleName(), "Error when writing Article in DB.", e);
        }
    }

    /**
     * Single-row upsert with no batch. The catch is limited to RuntimeException, which compiles
     * only because this DAO call declares no checked exception.
     */
    public void writeCompetition(GarvaFenSqliteOpenHelper helper, Competition competition) {
        try {
            helper.getCompetitionDao().createOrUpdate(competition);
        } catch (RuntimeException ex) {
            LogObreRex.e("Error when inserting competition", ex);
        }
    }

    /**
     * The sports writers from here to writeTeams only upsert: none deletes rows first, so stored
     * rows missing from the new list remain.
     */
    public void writeCompetitions(final GarvaFenSqliteOpenHelper helper, final List<Competition> competitions) {
        try {
            helper.getCompetitionDao().callBatchTasks(new Callable<Competition>() {
                @Override
                public Competition call() throws Exception {
                    try {
                        for (Competition competition : competitions) {
                            helper.getCompetitionDao().createOrUpdate(competition);
                        }
                    } catch (RuntimeException ex) {
                        LogObreRex.e("Error when inserting competitions", ex);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.e(DatabaseWriteUtils.class.getSimpleName(), "Error when writing Competitions in DB.", e);
        }
    }

    /**
     * Matches are upserted one by one in a single batch. A runtime failure stops the loop and
     * keeps the matches already written.
     */
    public void writeMatches(final GarvaFenSqliteOpenHelper helper, final List<Match> matches) {
        try {
            helper.getMatchDao().callBatchTasks(new Callable<Match>() {
                @Override
                public Match call() throws Exception {
                    try {
                        for (Match match : matches) {
                            helper.getMatchDao().createOrUpdate(match);
                        }
                    } catch (RuntimeException ex) {
                        LogObreRex.e("Error when inserting matches", ex);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.e(DatabaseWriteUtils.class.getSimpleName(), "Error when writing Matches in DB.", e);
        }
    }

    /**
     * Upserts the team–competition mapping rows with the same batch-and-catch pattern as the other
     * sports writers.
     */
    public void writeTeamCompetitions(final GarvaFenSqliteOpenHelper helper, final List<TeamCompetition> teamCompetitions) {
        try {
            helper.getTeamCompetitionDao().callBatchTasks(new Callable<TeamCompetition>() {
                @Override
                public TeamCompetition call() throws Exception {
                    try {
                        for (TeamCompetition teamCompetition : teamCompetitions) {
                            helper.getTeamCompetitionDao().createOrUpdate(teamCompetition);
                        }
                    } catch (RuntimeException ex) {
                        LogObreRex.e("Error when inserting team competition mapping", ex);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.e(DatabaseWriteUtils.class.getSimpleName(), "Error when writing TeamCompetition in DB.", e);
        }
    }

    /**
     * Upserts rankings. Rows written before a runtime failure are kept, and later rows are
     * skipped.
     */
    public void writeRankings(final GarvaFenSqliteOpenHelper helper, final List<Ranking> rankings) {
        try {
            helper.getRankingDao().callBatchTasks(new Callable<Ranking>() {
                @Override
                public Ranking call() throws Exception {
                    try {
                        for (Ranking ranking : rankings) {
                            helper.getRankingDao().createOrUpdate(ranking);
                        }
                    } catch (RuntimeException ex) {
                        LogObreRex.e("Error when inserting rankings", ex);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.e(DatabaseWriteUtils.class.getSimpleName(), "Error when writing Rankings in DB.", e);
        }
    }

    /**
     * Upserts days with the same pattern. An empty list gives an empty batch and changes nothing.
     */
    public void writeDays(final GarvaFenSqliteOpenHelper helper, final List<Day> days) {
        try {
            helper.getDayDao().callBatchTasks(new Callable<Day>() {
                @Override
                public Day call() throws Exception {
                    try {
                        for (Day day : days) {
                            helper.getDayDao().createOrUpdate(day);
                        }
                    } catch (RuntimeException ex) {
                        LogObreRex.e("Error when inserting days", ex);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.e(DatabaseWriteUtils.class.getSimpleName(), "Error when writing Days in DB.", e);
        }
    }

    /**
     * Unlike the competition writers, this loop catches every Exception and also prints the stack
     * trace.
     */
    public void writePlayers(final GarvaFenSqliteOpenHelper helper, final List<Player> players) {
        try {
            helper.getPlayerDao().callBatchTasks(new Callable<Player>() {
                public Player call() throws Exception {
                    try {
                        for (Player player : players) {
                            helper.getPlayerDao().createOrUpdate(player);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LogObreRex.e("Error when inserting player", ex);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.e(DatabaseWriteUtils.class.getSimpleName(), "Error when writing Players in DB.", e);
        }
    }

    /**
     * Upserts teams, catching every Exception inside the loop just as writePlayers does.
     */
    public void writeTeams(final GarvaFenSqliteOpenHelper helper, final List<Team> teams) {
        try {
            helper.getTeamDao().callBatchTasks(new Callable<Team>() {
                public Team call() throws Exception {
                    try {
                        for (Team team : teams) {
                            helper.getTeamDao().createOrUpdate(team);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LogObreRex.e("Error when inserting team", ex);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.e(DatabaseWriteUtils.class.getSimpleName(), "Error when writing Teams in DB.", e);
        }
    }

    /**
     * Cascades deletion only for article lists that are dropped from the rubrique, then removes
     * every ArticleMini row of the rubrique so that writeArticles can insert the new list.
     */
    private void removeOldArticles(final GarvaFenSqliteOpenHelper helper, final String rubrique, final List<ArticleMini> listArticles) {
        try {
            // For example, with stored ids sport1 and sport2 and new ids sport2 and sport3, only
            // sport1 gets its Article, images and commentaries removed.
            List<String> keptIds = new ArrayList<>();
            for (ArticleMini art : listArticles) {
                keptIds.add(art.getId());
            }
            List<ArticleMini> list = null;
            try {
                final QueryBuilder<ArticleMini, String> queryBuilder = helper.getArticleMiniDao().queryBuilder();
                // Both conditions must hold: same rubrique and id not kept. Rows of other
                // rubriques are never selected.
                queryBuilder.where().eq("rubrique", rubrique).and().notIn("id", keptIds);
                PreparedQuery<ArticleMini> preparedQuery = queryBuilder.prepare();
                list = helper.getArticleMiniDao().query(preparedQuery);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // delete articles
            removeArticlesInDB(helper, list);
            try {
                DeleteBuilder<ArticleMini, String> queryBuilder = helper.getArticleMiniDao().deleteBuilder();
                // This delete filters only on the rubrique, so kept rows are removed as well. The
                // batch in writeArticles then recreates them.
                queryBuilder.where().eq("rubrique", rubrique);
                PreparedDelete<ArticleMini> prepareDelete = queryBuilder.prepare();
                helper.getArticleMiniDao().delete(prepareDelete);
            } catch (Exception ex) {
                LogObreRex.e("Error at rubriques delete", ex);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Deletes every image whose idArticle_id column equals the given article id. When nothing
     * matches, nothing happens.
     */
    private void removeOldArticleImages(final GarvaFenSqliteOpenHelper helper, final String idArticle) {
        try {
            DeleteBuilder<ArticleImage, String> queryBuilder = helper.getArticleImageDao().deleteBuilder();
            queryBuilder.where().eq("idArticle_id", idArticle);
            PreparedDelete<ArticleImage> prepareDelete = queryBuilder.prepare();
            helper.getArticleImageDao().delete(prepareDelete);
        } catch (Exception ex) {
            LogObreRex.e("Error at images delete", ex);
        }
    }

    /**
     * Deletes the Article row whose id matches. Callers pass getIdArticle() values, not the
     * prefixed ArticleMini ids.
     */
    private void removeOldArticle(final GarvaFenSqliteOpenHelper helper, final String idArticle) {
        try {
            DeleteBuilder<Article, String> queryBuilder = helper.getArticleDao().deleteBuilder();
            queryBuilder.where().eq("id", idArticle);
            PreparedDelete<Article> prepareDelete = queryBuilder.prepare();
            helper.getArticleDao().delete(prepareDelete);
        } catch (Exception ex) {
            LogObreRex.e("Error at article delete", ex);
        }
    }

    /**
     * Replaces the commentaries of one article: old rows are deleted by article id, then the new
     * list is upserted. Outer failures are swallowed without logging.
     */
    public void writeCommentary(final GarvaFenSqliteOpenHelper helper, final String idArticle, final List<Commentary> listCommentary) {
        try {
            removeOldCommentary(helper, idArticle);
            helper.getCommentaryDao().callBatchTasks(new Callable<Commentary>() {
                public Commentary call() throws Exception {
                    try {
                        for (Commentary comment : listCommentary) {
                            helper.getCommentaryDao().createOrUpdate(comment);
                        }
                    } catch (Exception ex) {
                        LogObreRex.e("Error at commentaries insert", ex);
                    }
                    return null;
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Filters on the idArticle column, which is the same key removeArticlesInDB and
     * removeArticlesInDBSB use when they cascade.
     */
    private void removeOldCommentary(final GarvaFenSqliteOpenHelper helper, final String idArticle) {
        try {
            DeleteBuilder<Commentary, String> queryBuilder = helper.getCommentaryDao().deleteBuilder();
            queryBuilder.where().eq("idArticle", idArticle);
            PreparedDelete<Commentary> prepareDelete = queryBuilder.prepare();
            helper.getCommentaryDao().delete(prepareDelete);
        } catch (Exception ex) {
            LogObreRex.e("Error at removeOldCommentary delete", ex);
        }
    }

    /**
     * Marks one stored article as readable. If no row has this id, queryForId gives null and the
     * exception from setReadable is swallowed, so nothing is written.
     */
    public void writeReadable(final GarvaFenSqliteOpenHelper helper, String idArticle) {
        try {
            Article art = helper.getArticleDao().queryForId(idArticle);
            art.setReadable(true);
            helper.getArticleDao().createOrUpdate(art);
        } catch (Exception e) {

        }
    }

    /**
     * Finds every article with isReadable true and saves each one back after resetIsReadable.
     */
    public void deconnect(final GarvaFenSqliteOpenHelper helper) {
        try {
            final QueryBuilder<Article, String> queryBuilder = helper.getArticleDao().queryBuilder();
            Where<Article, String> where = queryBuilder.where();
            where.eq("isReadable", true);
            PreparedQuery<Article> preparedQuery = queryBuilder.prepare();
            // The query runs before the batch starts, so the batch works on a fixed snapshot of
            // readable articles.
            final List<Article> articles = helper.getArticleDao().query(preparedQuery);
            helper.getArticleDao().callBatchTasks(new Callable<Article>() {
                public Article call() throws Exception {
                    try {
                        for (Article article : articles) {
                            // Each article is reset and saved in turn. A failure stops the loop
                            // and leaves the remaining articles readable.
                            article.resetIsReadable();
                            helper.getArticleDao().createOrUpdate(article);
                        }
                    } catch (Exception ex) {
                        LogObreRex.e("Error at articles update", ex);
                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
