/*
 * Generates ORMLite's table configuration file for the app's entity classes, as a stand-alone Java
 * program run outside the app. OrmLiteConfigUtil.writeConfigFile reads the ORMLite annotations on
 * each listed class and writes their table and field settings to a text file among the app's raw
 * resources, which lets the Android DAOs be built without scanning annotations at runtime.
 */
package com.garvafen.models.utils;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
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

import java.io.File;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	/**
	 * Only the classes listed here get an entry in the written file, so an entity added to the
	 * database must also be added to this array.
	 */
	private static final Class<?>[] classes = new Class[] {

    ArticleMini.class, Rubrique.class, Article.class, ArticleImage.class, Commentary.class, Video.class, SpecialBloc.class,
    Player.class, Team.class, Day.class, Competition.class, TeamCompetition.class, Ranking.class, Match.class

    };

	public static void main(String[] args) throws Exception {
		writeConfigFile(new File("D:\\dev\\src\\footidf-android\\FootIDF\\app\\src\\main\\res\\raw\\ormlite_config.txt"), classes);

	}

}
