/*
 * Builds analytics tag strings and their numeric Android tags from a shared ParsingMarkers
 * configuration. After injection, the configuration is loaded from JSON saved in user preferences,
 * or from ParsingMarkers.getInstance when nothing is saved. Each page getter reads the first entry
 * of one marker list and returns either its mask or its Android tag. The team variants first pick
 * the list by team id, then fill bracketed tokens in the mask with String.replaceAll. The
 * configuration sits in one static field, so instance getters, the static getters and setSource
 * all read and write the same object.
 */
package com.garvafen.tools;

import android.content.Context;

import com.google.gson.Gson;
import com.garvafen.models.parsing.ParsingMarkers;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Singleton scope gives one injected instance. The loaded markers still go into the static source
 * field, so they are also visible through the static methods.
 */
@EBean(scope = EBean.Scope.Singleton)
public class Tag {

    /**
     * Application context, used only when no saved markers exist and ParsingMarkers.getInstance
     * must build the default configuration.
     */
    @RootContext
    Context context;

    /**
     * Generated preferences accessor; its markers() entry holds a JSON copy of ParsingMarkers when
     * one has been saved.
     */
    @Pref
    UserPrefs_ mUserPrefs;

    /**
     * Runs after context and mUserPrefs are injected, which is why the loading happens here and
     * not in a field initializer. Saved JSON wins over the default; getOr(null) tests whether the
     * key holds a value without throwing.
     */
    @AfterInject
    void afterInject() {
        if (mUserPrefs.markers().getOr(null) != null) {
            // Gson maps the JSON onto ParsingMarkers fields, and malformed JSON makes fromJson
            // throw. The result replaces the static source for every caller.
            source = new Gson().fromJson(mUserPrefs.markers().get(), ParsingMarkers.class);
        } else {
            // Fallback when preferences hold no markers string.
            source = ParsingMarkers.getInstance(context);
        }
    }

    /**
     * Used both as a regex pattern and as its own replacement in getEquipe_articles, so the suffix
     * can be kept or stripped.
     */
    private static final String ABONNE = "-abonne";
    /**
     * These placeholders are regex patterns for replaceAll, so the square brackets are escaped;
     * this one matches the literal text [NomEquipe] inside a mask.
     */
    private static final String NOM_EQUIPE = "\\[NomEquipe\\]";
    private static final String PRENOM_NOM = "\\[Prenom-Nom\\]";
    private static final String NOM_COMPETITION = "\\[NomCompetition\\]";
    private static final String LIBELLE_ARTICLE = "\\[LibelleArticle\\]";
    private static final String NOM_EQUIPE_DOMICILE = "\\[NomEquipeDomicile\\]";
    private static final String NOM_EQUIPE_EXTERIEUR = "\\[NomEquipeExterieur\\]";
    private static final String NOM_VIDEO = "\\[NomVideo\\]";
    private static final String NOM_POSTE = "\\[NomPoste\\]";
    private static final String JJMMAAAA = "\\[JJMMAAA\\]";
    private static final String ID_ARTICLE = "\\[IdArticle\\]";
    private static final String NOM_DIAPORAMA = "\\[Nom-Diaporama\\]";

    /**
     * Starts as an empty ParsingMarkers, so the static getters read this default until afterInject
     * or setSource assigns a loaded one. Being static, it is shared by all callers.
     */
    private static ParsingMarkers source = new ParsingMarkers();

    /**
     * TAGS MARQUEURS
     */

    public String getAutres_a_propos() {
        // Only index 0 of the marker list is read, so extra entries are ignored. Each mask getter
        // has an _id twin that reads the same entry.
        return source.getSlug().getAutres_a_propos().get(0).getMask();
    }

    public int getAutres_a_propos_id() {
        // Numeric Android tag from the same first entry whose mask getAutres_a_propos returns.
        return source.getSlug().getAutres_a_propos().get(0).getAndroidTag();
    }

    public String getAutres_cgu() {
        return source.getSlug().getAutres_cgu().get(0).getMask();
    }

    public int getAutres_cgu_id() {
        return source.getSlug().getAutres_cgu().get(0).getAndroidTag();
    }

    public String getCompte_creation_compte() {
        return source.getSlug().getCompte_creation_compte().get(0).getMask();
    }

    public int getCompte_creation_compte_id() {
        return source.getSlug().getCompte_creation_compte().get(0).getAndroidTag();
    }

    public String getCompte_creation_compte_apres_abonnement() {
        return source.getSlug().getCompte_creation_compte_apres_abonnement().get(0).getMask();
    }

    public int getCompte_creation_compte_apres_abonnement_id() {
        return source.getSlug().getCompte_creation_compte_apres_abonnement().get(0).getAndroidTag();
    }

    public String getCompte_identification_creation_compte() {
        return source.getSlug().getCompte_identification_creation_compte().get(0).getMask();
    }

    public int getCompte_identification_creation_compte_id() {
        return source.getSlug().getCompte_identification_creation_compte().get(0).getAndroidTag();
    }

    public String getCompte_mes_abonnementss() {
        return source.getSlug().getCompte_mes_abonnementss().get(0).getMask();
    }

    public int getCompte_mes_abonnementss_id() {
        return source.getSlug().getCompte_mes_abonnementss().get(0).getAndroidTag();
    }

    public String getCompte_mes_informations() {
        return source.getSlug().getCompte_mes_informations().get(0).getMask();
    }

    public int getCompte_mes_informations_id() {
        return source.getSlug().getCompte_mes_informations().get(0).getAndroidTag();
    }

    public String getCompte_mes_newsletters() {
        return source.getSlug().getCompte_mes_newsletters().get(0).getMask();
    }

    public int getCompte_mes_newsletters_id() {
        return source.getSlug().getCompte_mes_newsletters().get(0).getAndroidTag();
    }

    public String getCompte_mon_compte() {
        return source.getSlug().getCompte_mon_compte().get(0).getMask();
    }

    public int getCompte_mon_compte_id() {
        return source.getSlug().getCompte_mon_compte().get(0).getAndroidTag();
    }

    public String getCompte_notifications() {
        return source.getSlug().getCompte_notifications().get(0).getMask();
    }

    public int getCompte_notifications_id() {
        return source.getSlug().getCompte_notifications().get(0).getAndroidTag();
    }

    /**
     * Home page mask, taken from the first entry of its list like the other fixed-page getters.
     */
    public String getHome_actualites() {
        return source.getSlug().getHome_actualites().get(0).getMask();
    }

    public int getHome_actualites_id() {
        return source.getSlug().getHome_actualites().get(0).getAndroidTag();
    }

    public String getHome_calendriers_resultats() {
        return source.getSlug().getHome_calendriers_resultats().get(0).getMask();
    }

    public int getHome_calendriers_resultats_id() {
        return source.getSlug().getHome_calendriers_resultats().get(0).getAndroidTag();
    }

    public String getHome_classements() {
        return source.getSlug().getHome_classements().get(0).getMask();
    }

    public int getHome_classements_id() {
        return source.getSlug().getHome_classements().get(0).getAndroidTag();
    }

    public String getPaywall_affichage() {
        return source.getSlug().getPaywall_affichage().get(0).getMask();
    }

    public int getPaywall_affichage_id() {
        return source.getSlug().getPaywall_affichage().get(0).getAndroidTag();
    }

    /**
     * The team id picks the per-team list. Any id other than the three listed, including an
     * unknown one, falls through to the psg list. A null id makes the String switch throw
     * NullPointerException.
     */
    public String getEquipe_actus(String nom_equipe) {
        switch (nom_equipe) {
            case "sports:foot:red-star":
                // The whole team id, for example sports:foot:red-star, replaces [NomEquipe]
                // without going through Encode.encode. replaceAll reads $ and backslash in a
                // replacement string as group references and escapes.
                return source.getSlug().getEquipe_actus().getRed_star().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe);
            case "sports:foot:pfc":
                return source.getSlug().getEquipe_actus().getPfc().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe);
            case "sports:foot:creteil":
                return source.getSlug().getEquipe_actus().getCreteil().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe);
            default:
                return source.getSlug().getEquipe_actus().getPsg().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe);
        }
    }

    /**
     * Must use the same case labels as getEquipe_actus, so that a mask and its Android tag always
     * come from the same team entry.
     */
    public int getEquipe_actus_id(String nom_equipe) {
        switch (nom_equipe) {
            case "sports:foot:red-star":
                return source.getSlug().getEquipe_actus().getRed_star().get(0).getAndroidTag();
            case "sports:foot:pfc":
                return source.getSlug().getEquipe_actus().getPfc().get(0).getAndroidTag();
            case "sports:foot:creteil":
                return source.getSlug().getEquipe_actus().getCreteil().get(0).getAndroidTag();
            default:
                return source.getSlug().getEquipe_actus().getPsg().get(0).getAndroidTag();
        }
    }

    /**
     * date and id_article are inserted as given, while nom_article is passed through Encode.encode
     * first; is_abonne controls only the -abonne suffix.
     */
    public String getEquipe_articles(String nom_equipe, String nom_article, String date, String id_article, boolean is_abonne) {
        switch (nom_equipe) {
            case "sports:foot:red-star":
                // Substitutions run left to right on the growing string. The last step matches
                // every occurrence of -abonne still present, including any that appeared through
                // earlier inserted values. For example, with is_abonne false, a mask ending in
                // [IdArticle]-abonne and id 42 ends in 42; with true, it keeps 42-abonne.
                return source.getSlug().getEquipe_articles().getRed_star().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(LIBELLE_ARTICLE, Encode.encode(nom_article)).replaceAll(JJMMAAAA, date).replaceAll(ID_ARTICLE, id_article).replaceAll(ABONNE, is_abonne ? ABONNE : "");
            case "sports:foot:pfc":
                return source.getSlug().getEquipe_articles().getPfc().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(LIBELLE_ARTICLE, Encode.encode(nom_article)).replaceAll(JJMMAAAA, date).replaceAll(ID_ARTICLE, id_article).replaceAll(ABONNE, is_abonne ? ABONNE : "");
            case "sports:foot:creteil":
                return source.getSlug().getEquipe_articles().getCreteil().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(LIBELLE_ARTICLE, Encode.encode(nom_article)).replaceAll(JJMMAAAA, date).replaceAll(ID_ARTICLE, id_article).replaceAll(ABONNE, is_abonne ? ABONNE : "");
            default:
                // Default branch covers the psg team and every id not listed above, with the same
                // chain of substitutions.
                return source.getSlug().getEquipe_articles().getPsg().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(LIBELLE_ARTICLE, Encode.encode(nom_article)).replaceAll(JJMMAAAA, date).replaceAll(ID_ARTICLE, id_article).replaceAll(ABONNE, is_abonne ? ABONNE : "");
        }
    }

    /**
     * Same team dispatch as getEquipe_articles; returns only the numeric tag, so it needs no
     * article data.
     */
    public int getEquipe_articles_id(String nom_equipe) {
        switch (nom_equipe) {
            case "sports:foot:red-star":
                return source.getSlug().getEquipe_articles().getRed_star().get(0).getAndroidTag();
            case "sports:foot:pfc":
                return source.getSlug().getEquipe_articles().getPfc().get(0).getAndroidTag();
            case "sports:foot:creteil":
                return source.getSlug().getEquipe_articles().getCreteil().get(0).getAndroidTag();
            default:
                return source.getSlug().getEquipe_articles().getPsg().get(0).getAndroidTag();
        }
    }

    /**
     * The competition name is encoded before insertion, but the team id is not. Only [NomEquipe]
     * and [NomCompetition] are filled; any other token in the mask stays as written.
     */
    public String getEquipe_calendrier_resultats(String nom_equipe, String nom_competition) {
        switch (nom_equipe) {
            case "sports:foot:red-star":
                return source.getSlug().getEquipe_calendrier_resultats().getRed_star().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(NOM_COMPETITION, Encode.encode(nom_competition));
            case "sports:foot:pfc":
                return source.getSlug().getEquipe_calendrier_resultats().getPfc().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(NOM_COMPETITION, Encode.encode(nom_competition));
            case "sports:foot:creteil":
                return source.getSlug().getEquipe_calendrier_resultats().getCreteil().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(NOM_COMPETITION, Encode.encode(nom_competition));
            default:
                return source.getSlug().getEquipe_calendrier_resultats().getPsg().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(NOM_COMPETITION, Encode.encode(nom_competition));

        }
    }

    /**
     * Android tag for the calendar entry that getEquipe_calendrier_resultats chooses for the same
     * team id.
     */
    public int getEquipe_calendrier_resultats_id(String nom_equipe) {
        switch (nom_equipe) {
            case "sports:foot:red-star":
                return source.getSlug().getEquipe_calendrier_resultats().getRed_star().get(0).getAndroidTag();
            case "sports:foot:pfc":
                return source.getSlug().getEquipe_calendrier_resultats().getPfc().get(0).getAndroidTag();
            case "sports:foot:creteil":
                return source.getSlug().getEquipe_calendrier_resultats().getCreteil().get(0).getAndroidTag();
            default:
                return source.getSlug().getEquipe_calendrier_resultats().getPsg().get(0).getAndroidTag();

        }
    }

    /**
     * Same pattern as the calendar getter, but reading the classements lists per team.
     */
    public String getEquipe_classements(String nom_equipe, String nom_competition) {
        switch (nom_equipe) {
            case "sports:foot:red-star":
                return source.getSlug().getEquipe_classements().getRed_star().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(NOM_COMPETITION, Encode.encode(nom_competition));
            case "sports:foot:pfc":
                return source.getSlug().getEquipe_classements().getPfc().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(NOM_COMPETITION, Encode.encode(nom_competition));
            case "sports:foot:creteil":
                return source.getSlug().getEquipe_classements().getCreteil().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(NOM_COMPETITION, Encode.encode(nom_competition));
            default:
                return source.getSlug().getEquipe_classements().getPsg().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(NOM_COMPETITION, Encode.encode(nom_competition));
        }
    }

    /**
     * Android tag twin of getEquipe_classements, with the same default to psg.
     */
    public int getEquipe_classements_id(String nom_equipe) {
        switch (nom_equipe) {
            case "sports:foot:red-star":
                return source.getSlug().getEquipe_classements().getRed_star().get(0).getAndroidTag();
            case "sports:foot:pfc":
                return source.getSlug().getEquipe_classements().getPfc().get(0).getAndroidTag();
            case "sports:foot:creteil":
                return source.getSlug().getEquipe_classements().getCreteil().get(0).getAndroidTag();
            default:
                return source.getSlug().getEquipe_classements().getPsg().get(0).getAndroidTag();
        }
    }

    /**
     * Unlike the getters above, this list does not depend on the team, so every team uses one mask
     * and only the token values change.
     */
    public String getEquipe_diaporama_photos(String nom_equipe, String nom_diaporama) {
        return source.getSlug().getEquipe_diaporama_photos().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(NOM_DIAPORAMA, Encode.encode(nom_diaporama));
    }

    public int getEquipe_diaporama_photos_id() {
        return source.getSlug().getEquipe_diaporama_photos().get(0).getAndroidTag();
    }

    /**
     * The mask is filled with no team id. The home and away names go in unencoded, while the
     * competition name is encoded.
     */
    public String getEquipe_direct_commente(String nom_competition, String nom_domicile, String nom_exterieur) {
        return source.getSlug().getEquipe_direct_commente().get(0).getMask().replaceAll(NOM_COMPETITION, Encode.encode(nom_competition)).replaceAll(NOM_EQUIPE_DOMICILE, nom_domicile).replaceAll(NOM_EQUIPE_EXTERIEUR, nom_exterieur);
    }

    public int getEquipe_direct_commente_id() {
        return source.getSlug().getEquipe_direct_commente().get(0).getAndroidTag();
    }

    /**
     * A single mask shared by all teams, filled with the raw team id and the encoded competition
     * name.
     */
    public String getEquipe_fiche_equipe_calendrier_resultats(String nom_equipe, String nom_competition) {
        return source.getSlug().getEquipe_fiche_equipe_calendrier_resultats().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(NOM_COMPETITION, Encode.encode(nom_competition));
    }

    public int getEquipe_fiche_equipe_calendrier_resultats_id() {
        return source.getSlug().getEquipe_fiche_equipe_calendrier_resultats().get(0).getAndroidTag();
    }

    /**
     * Only [NomEquipe] is filled here; any other token in the mask stays as written.
     */
    public String getEquipe_fiche_equipe_effectifs(String nom_equipe) {
        return source.getSlug().getEquipe_fiche_equipe_effectifs().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe);
    }

    public int getEquipe_fiche_equipe_effectifs_id() {
        return source.getSlug().getEquipe_fiche_equipe_effectifs().get(0).getAndroidTag();
    }

    public String getEquipe_fiche_equipe_palmares(String nom_equipe) {
        return source.getSlug().getEquipe_fiche_equipe_palmares().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe);
    }

    public int getEquipe_fiche_equipe_palmares_id() {
        return source.getSlug().getEquipe_fiche_equipe_palmares().get(0).getAndroidTag();
    }

    public String getEquipe_fiche_equipe_statistiques(String nom_equipe) {
        return source.getSlug().getEquipe_fiche_equipe_statistiques().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe);
    }

    public int getEquipe_fiche_equipe_statistiques_id() {
        return source.getSlug().getEquipe_fiche_equipe_statistiques().get(0).getAndroidTag();
    }

    /**
     * The player name goes through Encode.encode, while the team id is inserted raw.
     */
    public String getEquipe_fiche_joueur_bio(String nom_equipe, String prenom_nom) {
        return source.getSlug().getEquipe_fiche_joueur_bio().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(PRENOM_NOM, Encode.encode(prenom_nom));
    }

    public int getEquipe_fiche_joueur_bio_id() {
        return source.getSlug().getEquipe_fiche_joueur_bio().get(0).getAndroidTag();
    }

    /**
     * Same substitutions as the player bio getter, but reading the palmares list.
     */
    public String getEquipe_fiche_joueur_palmares(String nom_equipe, String prenom_nom) {
        return source.getSlug().getEquipe_fiche_joueur_palmares().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(PRENOM_NOM, Encode.encode(prenom_nom));
    }

    public int getEquipe_fiche_joueur_palmares_id() {
        return source.getSlug().getEquipe_fiche_joueur_palmares().get(0).getAndroidTag();
    }

    /**
     * Same substitutions as the player bio getter, but reading the statistiques list.
     */
    public String getEquipe_fiche_joueur_statistiques(String nom_equipe, String prenom_nom) {
        return source.getSlug().getEquipe_fiche_joueur_statistiques().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(PRENOM_NOM, Encode.encode(prenom_nom));
    }

    public int getEquipe_fiche_joueur_statistiques_id() {
        return source.getSlug().getEquipe_fiche_joueur_statistiques().get(0).getAndroidTag();
    }

    /**
     * Fills only the team token in the photo gallery listing mask.
     */
    public String getEquipe_listing_diapormas_photos(String nom_equipe) {
        return source.getSlug().getEquipe_listing_diapormas_photos().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe);
    }

    public int getEquipe_listing_diapormas_photos_id() {
        return source.getSlug().getEquipe_listing_diapormas_photos().get(0).getAndroidTag();
    }

    /**
     * nom_poste is inserted without encoding, so it must already be in tag form.
     */
    public String getEquipe_listing_joueurs(String nom_equipe, String nom_poste) {
        return source.getSlug().getEquipe_listing_joueurs().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(NOM_POSTE, nom_poste);
    }

    public int getEquipe_listing_joueurs_id() {
        return source.getSlug().getEquipe_listing_joueurs().get(0).getAndroidTag();
    }

    /**
     * Fills only the team token in the video listing mask.
     */
    public String getEquipe_listing_videos(String nom_equipe) {
        return source.getSlug().getEquipe_listing_videos().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe);
    }

    public int getEquipe_listing_videos_id() {
        return source.getSlug().getEquipe_listing_videos().get(0).getAndroidTag();
    }

    /**
     * The video name is encoded before it replaces [NomVideo].
     */
    public String getEquipe_videos(String nom_equipe, String nom_video) {
        return source.getSlug().getEquipe_videos().get(0).getMask().replaceAll(NOM_EQUIPE, nom_equipe).replaceAll(NOM_VIDEO, Encode.encode(nom_video));
    }

    public int getEquipe_videos_id() {
        return source.getSlug().getEquipe_videos().get(0).getAndroidTag();
    }

    /**
     * Built directly, with no ParsingMarkers lookup. Rubrique "A", soue_rubrique "B" and id "42"
     * give Encode.encode("A")::Encode.encode("B")::42::commentaires.
     */
    public String getAffichage_page_commentaire(String rubrique, String soue_rubrique, String id_article) {
        return Encode.encode(rubrique) + "::" + Encode.encode(soue_rubrique) + "::" + id_article + "::commentaires";
    }

    /**
     * Same four-part layout as the comment page tag, ending in share.
     */
    public String getClic_detail_share(String rubrique, String soue_rubrique, String id_article) {
        return Encode.encode(rubrique) + "::" + Encode.encode(soue_rubrique) + "::" + id_article + "::share";
    }

    /**
     * Same layout, ending in typo-big, for the larger text size action.
     */
    public String getClic_detail_type_big(String rubrique, String soue_rubrique, String id_article) {
        return Encode.encode(rubrique) + "::" + Encode.encode(soue_rubrique) + "::" + id_article + "::typo-big";
    }

    /**
     * Same layout, ending in typo-small.
     */
    public String getClic_detail_type_small(String rubrique, String soue_rubrique, String id_article) {
        return Encode.encode(rubrique) + "::" + Encode.encode(soue_rubrique) + "::" + id_article + "::typo-small";
    }

    /**
     * Replaces the configuration for every instance and for the static getters at once. A later
     * afterInject run overwrites it again.
     */
    public static void setSource(ParsingMarkers s) {
        source = s;
    }

    /**
     * TAGS PREFIXES
     */

    public static String ACTION_MENU_OPEN = "Menu::Ouverture-menu";
    /**
     * Fixed tag strings with parts joined by ::. They do not depend on source and need no
     * injection.
     */
    public static String ACTION_MENU_CLOSE = "Menu::Fermeture-menu";

    /**
     * Expand and collapse use the same Menu::Rubrique prefix and differ only in the last part.
     */
    public static String CLIC_RUBRIQUE_EXPAND = "Menu::Rubrique::Expand";
    public static String CLIC_RUBRIQUE_COLLAPSE = "Menu::Rubrique::Close";

    public static String CLIC_ME_DECONNECTER = "Menu::Me-deconnecter";


    /**
     * Returns the xtn2 Android tag as a decimal string, so an int of 12 gives "12". Being static,
     * it reads whatever source holds at call time, including the default before injection.
     */
    public static String getXtn2() {
        return Integer.toString(source.getXtn2().getAndroidTag());
    }

    /**
     * Site id taken from the pubId entry's Android tag; like getXtn2, it reads the current static
     * source.
     */
    public static int getSiteId() {
        return source.getPubId().getAndroidTag();
    }
}
