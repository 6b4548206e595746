/*
 * Loads the markers.json asset and turns it into a tree of mask settings with Gson. getInstance
 * reads the file into a string and lets Gson fill the three top-level fields. pubId and xtn2 are
 * single MaskItem entries, and slug is a Slug whose hyphenated keys map to per-screen lists of
 * MaskItem. Four of those screen entries are TeamMasks objects, which split their lists by team
 * under keys taken from the FIELD_ constants. Every level is a mutable holder with getters and
 * setters, and any key missing from the file leaves its field null, or 0 for the int.
 */
package com.garvafen.models.parsing;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ParsingMarkers
{

	/**
	 * These constants are the JSON keys that TeamMasks reads through SerializedName, so changing a
	 * value changes which key is looked up. The three keys containing colons could not be written
	 * as Java field names, which is why the annotation carries them.
	 */
	public static final String	FIELD_PSG		= "psg";
	public static final String	FIELD_RED_STAR	= "sports:foot:red-star";
	public static final String	FIELD_PFC		= "sports:foot:pfc";
	public static final String	FIELD_CRETEIL	= "sports:foot:creteil";

	/**
	 * These fields carry no annotation, so the default Gson built in getInstance binds them to the
	 * keys pubId, slug and xtn2 exactly as spelled.
	 */
	MaskItem pubId;
	Slug slug;
	MaskItem xtn2;

	/**
	 * Each call reads the asset again and builds a new object, with no caching, so callers that
	 * need it often should keep the result.
	 */
	public static ParsingMarkers getInstance( Context ctx )
	{
		String json = null;

		try
		{
			// get markers from markers.json

			InputStream is = ctx.getAssets().open( "markers.json" );
			// Sizes the buffer from available() and fills it with one read call, then decodes the
			// bytes as UTF-8; a 1200-byte asset gives a 1200-byte buffer and a string of that
			// content.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read( buffer );
			is.close();
			json = new String( buffer, "UTF-8" );
		}
		catch ( IOException ex )
		{
			// On an IOException only the stack trace is printed and json stays null; Gson's
			// fromJson returns null for a null string, so callers must be ready for a null
			// ParsingMarkers.
			ex.printStackTrace();
		}

		// Gson maps keys onto fields by name or annotation and skips keys the classes do not
		// declare, so adding entries to the file has no effect until a matching field exists here.
		return new Gson().fromJson( json, ParsingMarkers.class );

	}

	/**
	 * pubId and xtn2 are single entries, while slug holds the per-screen groups; each getter
	 * returns the stored object, which is null if its key was absent.
	 */
	public MaskItem getPubId()
	{
		return pubId;
	}

	public void setPubId( MaskItem pubId )
	{
		this.pubId = pubId;
	}

	public Slug getSlug()
	{
		return slug;
	}

	public void setSlug( Slug slug )
	{
		this.slug = slug;
	}

	public MaskItem getXtn2()
	{
		return xtn2;
	}

	public void setXtn2( MaskItem xtn2 )
	{
		this.xtn2 = xtn2;
	}

	/**
	 * One mask entry: a mask string plus an int read from the JSON key android, which stays 0 when
	 * the key is absent.
	 */
	public class MaskItem
	{

		String mask;
		int android;

		/**
		 * The accessors are named AndroidTag but read and write the field android, whose name is
		 * what Gson matches against the file.
		 */
		public int getAndroidTag()
		{
			return android;
		}

		public void setAndroidTag( int androidTag )
		{
			android = androidTag;
		}

		public String getMask()
		{
			return mask;
		}

		public void setMask( String mask )
		{
			this.mask = mask;
		}
	}

	/**
	 * Maps each hyphenated screen key to an underscore field through SerializedName, since hyphens
	 * are not legal in Java names. Most entries are flat lists of MaskItem, but equipe-actus,
	 * equipe-articles, equipe-calendrier-resultats and equipe-classements are TeamMasks objects
	 * split by team.
	 */
	public class Slug
	{

		@SerializedName( "autres-a-propos" )
		List<MaskItem> autres_a_propos;

		@SerializedName( "autres-cgu" )
		List<MaskItem> autres_cgu;

		@SerializedName( "compte-creation-compte" )
		List<MaskItem> compte_creation_compte;

		@SerializedName( "compte-creation-compte-apres-abonnement" )
		List<MaskItem> compte_creation_compte_apres_abonnement;

		@SerializedName( "compte-identification-creation-compte" )
		List<MaskItem> compte_identification_creation_compte;

		/**
		 * The Java name ends in a double s while the annotation keeps compte-mes-abonnements; only
		 * the annotation decides which key is read.
		 */
		@SerializedName( "compte-mes-abonnements" )
		List<MaskItem> compte_mes_abonnementss;

		@SerializedName( "compte-mes-informations" )
		List<MaskItem> compte_mes_informations;

		@SerializedName( "compte-mes-newsletters" )
		List<MaskItem> compte_mes_newsletters;

		@SerializedName( "compte-mon-compte" )
		List<MaskItem> compte_mon_compte;

		@SerializedName( "compte-notifications" )
		List<MaskItem> compte_notifications;

		/**
		 * This and the next three entries are TeamMasks rather than lists, so their JSON values
		 * must be objects keyed by team, not arrays.
		 */
		@SerializedName( "equipe-actus" )
		TeamMasks equipe_actus;

		@SerializedName( "equipe-articles" )
		TeamMasks equipe_articles;

		@SerializedName( "equipe-calendrier-resultats" )
		TeamMasks equipe_calendrier_resultats;

		@SerializedName( "equipe-classements" )
		TeamMasks equipe_classements;

		/**
		 * From here on the equipe entries are flat lists again, shared by all teams rather than
		 * split per team.
		 */
		@SerializedName( "equipe-diaporama-photos" )
		List<MaskItem> equipe_diaporama_photos;

		@SerializedName( "equipe-direct-commente" )
		List<MaskItem> equipe_direct_commente;

		@SerializedName( "equipe-fiche-equipe-calendrier-resultats" )
		List<MaskItem> equipe_fiche_equipe_calendrier_resultats;

		@SerializedName( "equipe-fiche-equipe-effectifs" )
		List<MaskItem> equipe_fiche_equipe_effectifs;

		@SerializedName( "equipe-fiche-equipe-palmares" )
		List<MaskItem> equipe_fiche_equipe_palmares;

		@SerializedName( "equipe-fiche-equipe-statistiques" )
		List<MaskItem> equipe_fiche_equipe_statistiques;

		@SerializedName( "equipe-fiche-joueur-bio" )
		List<MaskItem> equipe_fiche_joueur_bio;

		@SerializedName( "equipe-fiche-joueur-palmares" )
		List<MaskItem> equipe_fiche_joueur_palmares;

		@SerializedName( "equipe-fiche-joueur-statistiques" )
		List<MaskItem> equipe_fiche_joueur_statistiques;

		/**
		 * The key is matched character for character against the file, so the annotation string
		 * must keep this exact spelling for the list to load.
		 */
		@SerializedName( "equipe-listing-diapormas-photos" )
		List<MaskItem> equipe_listing_diapormas_photos;

		@SerializedName( "equipe-listing-joueurs" )
		List<MaskItem> equipe_listing_joueurs;

		@SerializedName( "equipe-listing-videos" )
		List<MaskItem> equipe_listing_videos;

		@SerializedName( "equipe-videos" )
		List<MaskItem> equipe_videos;

		@SerializedName( "home-actualites" )
		List<MaskItem> home_actualites;

		@SerializedName( "home-calendriers-resultats" )
		List<MaskItem> home_calendriers_resultats;

		@SerializedName( "home-classements" )
		List<MaskItem> home_classements;

		@SerializedName( "paywall-affichage" )
		List<MaskItem> paywall_affichage;

		/**
		 * Each getter returns the stored list itself, which is null when its key is missing from
		 * the file, so callers should check before iterating.
		 */
		public List<MaskItem> getAutres_a_propos()
		{
			return autres_a_propos;
		}

		public void setAutres_a_propos( List<MaskItem> autres_a_propos )
		{
			this.autres_a_propos = autres_a_propos;
		}

		public List<MaskItem> getAutres_cgu()
		{
			return autres_cgu;
		}

		public void setAutres_cgu( List<MaskItem> autres_cgu )
		{
			this.autres_cgu = autres_cgu;
		}

		public List<MaskItem> getCompte_creation_compte()
		{
			return compte_creation_compte;
		}

		public void setCompte_creation_compte( List<MaskItem> compte_creation_compte )
		{
			this.compte_creation_compte = compte_creation_compte;
		}

		public List<MaskItem> getCompte_creation_compte_apres_abonnement()
		{
			return compte_creation_compte_apres_abonnement;
		}

		public void setCompte_creation_compte_apres_abonnement(
				List<MaskItem> compte_creation_compte_apres_abonnement )
		{
			this.compte_creation_compte_apres_abonnement = compte_creation_compte_apres_abonnement;
		}

		public List<MaskItem> getCompte_identification_creation_compte()
		{
			return compte_identification_creation_compte;
		}

		public void setCompte_identification_creation_compte(
				List<MaskItem> compte_identification_creation_compte )
		{
			this.compte_identification_creation_compte = compte_identification_creation_compte;
		}

		public List<MaskItem> getCompte_mes_abonnementss()
		{
			return compte_mes_abonnementss;
		}

		public void setCompte_mes_abonnementss( List<MaskItem> compte_mes_abonnementss )
		{
			this.compte_mes_abonnementss = compte_mes_abonnementss;
		}

		public List<MaskItem> getCompte_mes_informations()
		{
			return compte_mes_informations;
		}

		public void setCompte_mes_informations( List<MaskItem> compte_mes_informations )
		{
			this.compte_mes_informations = compte_mes_informations;
		}

		public List<MaskItem> getCompte_mes_newsletters()
		{
			return compte_mes_newsletters;
		}

		public void setCompte_mes_newsletters( List<MaskItem> compte_mes_newsletters )
		{
			this.compte_mes_newsletters = compte_mes_newsletters;
		}

		public List<MaskItem> getCompte_mon_compte()
		{
			return compte_mon_compte;
		}

		public void setCompte_mon_compte( List<MaskItem> compte_mon_compte )
		{
			this.compte_mon_compte = compte_mon_compte;
		}

		public List<MaskItem> getCompte_notifications()
		{
			return compte_notifications;
		}

		public void setCompte_notifications( List<MaskItem> compte_notifications )
		{
			this.compte_notifications = compte_notifications;
		}

		/**
		 * These four getters return TeamMasks, so callers go one level further and pick a team's
		 * list from it.
		 */
		public TeamMasks getEquipe_actus()
		{
			return equipe_actus;
		}

		public void setEquipe_actus( TeamMasks equipe_actus )
		{
			this.equipe_actus = equipe_actus;
		}

		public TeamMasks getEquipe_articles()
		{
			return equipe_articles;
		}

		public void setEquipe_articles( TeamMasks equipe_articles )
		{
			this.equipe_articles = equipe_articles;
		}

		public TeamMasks getEquipe_calendrier_resultats()
		{
			return equipe_calendrier_resultats;
		}

		public void setEquipe_calendrier_resultats( TeamMasks equipe_calendrier_resultats )
		{
			this.equipe_calendrier_resultats = equipe_calendrier_resultats;
		}

		public TeamMasks getEquipe_classements()
		{
			return equipe_classements;
		}

		public void setEquipe_classements( TeamMasks equipe_classements )
		{
			this.equipe_classements = equipe_classements;
		}

		public List<MaskItem> getEquipe_diaporama_photos()
		{
			return equipe_diaporama_photos;
		}

		public void setEquipe_diaporama_photos( List<MaskItem> equipe_diaporama_photos )
		{
			this.equipe_diaporama_photos = equipe_diaporama_photos;
		}

		public List<MaskItem> getEquipe_direct_commente()
		{
			return equipe_direct_commente;
		}

		public void setEquipe_direct_commente( List<MaskItem> equipe_direct_commente )
		{
			this.equipe_direct_commente = equipe_direct_commente;
		}

		public List<MaskItem> getEquipe_fiche_equipe_calendrier_resultats()
		{
			return equipe_fiche_equipe_calendrier_resultats;
		}

		public void setEquipe_fiche_equipe_calendrier_resultats(
				List<MaskItem> equipe_fiche_equipe_calendrier_resultats )
		{
			this.equipe_fiche_equipe_calendrier_resultats = equipe_fiche_equipe_calendrier_resultats;
		}

		public List<MaskItem> getEquipe_fiche_equipe_effectifs()
		{
			return equipe_fiche_equipe_effectifs;
		}

		public void setEquipe_fiche_equipe_effectifs( List<MaskItem> equipe_fiche_equipe_effectifs )
		{
			this.equipe_fiche_equipe_effectifs = equipe_fiche_equipe_effectifs;
		}

		public List<MaskItem> getEquipe_fiche_equipe_palmares()
		{
			return equipe_fiche_equipe_palmares;
		}

		public void setEquipe_fiche_equipe_palmares( List<MaskItem> equipe_fiche_equipe_palmares )
		{
			this.equipe_fiche_equipe_palmares = equipe_fiche_equipe_palmares;
		}

		public List<MaskItem> getEquipe_fiche_equipe_statistiques()
		{
			return equipe_fiche_equipe_statistiques;
		}

		public void setEquipe_fiche_equipe_statistiques(
				List<MaskItem> equipe_fiche_equipe_statistiques )
		{
			this.equipe_fiche_equipe_statistiques = equipe_fiche_equipe_statistiques;
		}

		public List<MaskItem> getEquipe_fiche_joueur_bio()
		{
			return equipe_fiche_joueur_bio;
		}

		public void setEquipe_fiche_joueur_bio( List<MaskItem> equipe_fiche_joueur_bio )
		{
			this.equipe_fiche_joueur_bio = equipe_fiche_joueur_bio;
		}

		public List<MaskItem> getEquipe_fiche_joueur_palmares()
		{
			return equipe_fiche_joueur_palmares;
		}

		public void setEquipe_fiche_joueur_palmares( List<MaskItem> equipe_fiche_joueur_palmares )
		{
			this.equipe_fiche_joueur_palmares = equipe_fiche_joueur_palmares;
		}

		public List<MaskItem> getEquipe_fiche_joueur_statistiques()
		{
			return equipe_fiche_joueur_statistiques;
		}

		public void setEquipe_fiche_joueur_statistiques(
				List<MaskItem> equipe_fiche_joueur_statistiques )
		{
			this.equipe_fiche_joueur_statistiques = equipe_fiche_joueur_statistiques;
		}

		public List<MaskItem> getEquipe_listing_diapormas_photos()
		{
			return equipe_listing_diapormas_photos;
		}

		public void setEquipe_listing_diapormas_photos(
				List<MaskItem> equipe_listing_diapormas_photos )
		{
			this.equipe_listing_diapormas_photos = equipe_listing_diapormas_photos;
		}

		public List<MaskItem> getEquipe_listing_joueurs()
		{
			return equipe_listing_joueurs;
		}

		public void setEquipe_listing_joueurs( List<MaskItem> equipe_listing_joueurs )
		{
			this.equipe_listing_joueurs = equipe_listing_joueurs;
		}

		public List<MaskItem> getEquipe_listing_videos()
		{
			return equipe_listing_videos;
		}

		public void setEquipe_listing_videos( List<MaskItem> equipe_listing_videos )
		{
			this.equipe_listing_videos = equipe_listing_videos;
		}

		public List<MaskItem> getEquipe_videos()
		{
			return equipe_videos;
		}

		public void setEquipe_videos( List<MaskItem> equipe_videos )
		{
			this.equipe_videos = equipe_videos;
		}

		public List<MaskItem> getHome_actualites()
		{
			return home_actualites;
		}

		public void setHome_actualites( List<MaskItem> home_actualites )
		{
			this.home_actualites = home_actualites;
		}

		public List<MaskItem> getHome_calendriers_resultats()
		{
			return home_calendriers_resultats;
		}

		public void setHome_calendriers_resultats( List<MaskItem> home_calendriers_resultats )
		{
			this.home_calendriers_resultats = home_calendriers_resultats;
		}

		public List<MaskItem> getHome_classements()
		{
			return home_classements;
		}

		public void setHome_classements( List<MaskItem> home_classements )
		{
			this.home_classements = home_classements;
		}

		public List<MaskItem> getPaywall_affichage()
		{
			return paywall_affichage;
		}

		public void setPaywall_affichage( List<MaskItem> paywall_affichage )
		{
			this.paywall_affichage = paywall_affichage;
		}

	}

	/**
	 * Splits one screen's masks by team into four lists; a team whose key is absent from the
	 * object leaves its list null.
	 */
	public class TeamMasks
	{

		/**
		 * The annotation values come from the outer constants, which works because annotation
		 * arguments must be compile-time constants, as these static final strings are.
		 */
		@SerializedName( FIELD_CRETEIL )
		List<MaskItem> creteil;

		@SerializedName( FIELD_PFC )
		List<MaskItem> pfc;

		@SerializedName( FIELD_PSG )
		List<MaskItem> psg;

		@SerializedName( FIELD_RED_STAR )
		List<MaskItem> red_star;

		/**
		 * Each getter returns the stored list for one team, or null if the file had no entry for
		 * it.
		 */
		public List<MaskItem> getCreteil()
		{
			return creteil;
		}

		public void setCreteil( List<MaskItem> creteil )
		{
			this.creteil = creteil;
		}

		public List<MaskItem> getPfc()
		{
			return pfc;
		}

		public void setPfc( List<MaskItem> pfc )
		{
			this.pfc = pfc;
		}

		public List<MaskItem> getPsg()
		{
			return psg;
		}

		public void setPsg( List<MaskItem> psg )
		{
			this.psg = psg;
		}

		public List<MaskItem> getRed_star()
		{
			return red_star;
		}

		public void setRed_star( List<MaskItem> red_star )
		{
			this.red_star = red_star;
		}

	}
}
