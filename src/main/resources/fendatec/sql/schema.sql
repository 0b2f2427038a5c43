-- fendatec: database schema and the rows the program needs (PostgreSQL).
-- Run as a superuser on an empty database:  psql -v ON_ERROR_STOP=1 -d fendatec -f schema.sql
-- Keys are serial; id 0 means "none" in the program, so every sequence starts at 1.

-- name filters compare a prefix as it is typed: MatchCode only trims
CREATE FUNCTION matchcode(s text) RETURNS text
  LANGUAGE sql IMMUTABLE STRICT PARALLEL SAFE AS $$ SELECT btrim(s) $$;

-- ---------- addresses, companies, persons -----------------------------------
CREATE TABLE anschriften (
  anschr_id serial PRIMARY KEY,
  str_nr text, plz text, ort text, land text
);

CREATE TABLE firmen (
  firma_id    serial PRIMARY KEY,
  name text, name2 text, tel text, fax text, email text, web text, ustid text,
  produkte text, beschaeftg integer, bemerkungen text,
  stand       date DEFAULT current_date,
  anschr_id   integer REFERENCES anschriften ON DELETE SET NULL,
  match       text GENERATED ALWAYS AS (matchcode(name)) STORED
);

CREATE TABLE personen (
  pers_id     serial PRIMARY KEY,
  titel text, vorname text, vorname2 text, name text, zusatz text,
  geschlecht  text,
  a_anrede text, b_anrede text,
  d_anschr_id integer REFERENCES anschriften ON DELETE SET NULL,
  p_anschr_id integer REFERENCES anschriften ON DELETE SET NULL,
  firma_id    integer REFERENCES firmen ON DELETE SET NULL,
  abteilung text, funktion text, bemerkungen text,
  match       text GENERATED ALWAYS AS (matchcode(name)) STORED
);

CREATE TABLE tkomarten (
  tkomart_id serial PRIMARY KEY,
  technik text, text text
);

CREATE TABLE perstkom (
  pers_id    integer NOT NULL REFERENCES personen ON DELETE CASCADE,
  tkomart_id integer NOT NULL REFERENCES tkomarten ON DELETE CASCADE,
  nummer     text,
  PRIMARY KEY (pers_id, tkomart_id)
);

-- ---------- employees, roles, permission groups -----------------------------
CREATE TABLE mitarbeiter (
  mitarb_id integer PRIMARY KEY REFERENCES personen(pers_id) ON DELETE CASCADE,
  dbuser    text UNIQUE
);

CREATE TABLE gruppen (
  grp_id  serial PRIMARY KEY,
  dbgroup text NOT NULL UNIQUE,
  text    text
);

CREATE TABLE rollen (
  rolle_id     serial PRIMARY KEY,
  dummy_fk     integer NOT NULL DEFAULT 1,
  beschreibung text
);

CREATE TABLE rollengrp (
  rolle_id integer NOT NULL REFERENCES rollen ON DELETE CASCADE,
  grp_id   integer NOT NULL REFERENCES gruppen ON DELETE CASCADE,
  PRIMARY KEY (rolle_id, grp_id)
);

CREATE TABLE mitarbrollen (
  mitarb_id integer NOT NULL REFERENCES mitarbeiter ON DELETE CASCADE,
  rolle_id  integer NOT NULL REFERENCES rollen ON DELETE CASCADE,
  PRIMARY KEY (mitarb_id, rolle_id)
);

-- ---------- look-up tables ---------------------------------------------------
CREATE TABLE mengeneinheiten (
  mengeneh_id   serial PRIMARY KEY,
  pos_nr        integer,
  mengeneinheit text
);

CREATE TABLE mwstarten (
  mwstart_id serial PRIMARY KEY,
  text       text
);

CREATE TABLE mwstsaetze (
  mwstsatz_id serial PRIMARY KEY,
  mwstart_id  integer NOT NULL REFERENCES mwstarten ON DELETE CASCADE,
  prozente    real,
  gueltig_ab  date,
  gueltig_bis date
);

-- the rates valid today
CREATE VIEW vaktmwst AS
  SELECT s.mwstsatz_id, s.mwstart_id, s.prozente, s.gueltig_ab, s.gueltig_bis, a.text
  FROM mwstsaetze s JOIN mwstarten a ON a.mwstart_id = s.mwstart_id
  WHERE s.gueltig_ab <= current_date
    AND (s.gueltig_bis IS NULL OR s.gueltig_bis >= current_date);

CREATE TABLE leistkat   (leistkat_id  serial PRIMARY KEY, text text);
CREATE TABLE leistarten (leistart_id  serial PRIMARY KEY, text text);
CREATE TABLE leiststati (leiststat_id serial PRIMARY KEY, text text);

-- ---------- properties ------------------------------------------------------
CREATE TABLE eigspalten (
  spalte text PRIMARY KEY              -- 2nd character: f = Gleitkomma, i = Ganze Zahl, else Zeichen
);
CREATE TABLE eigkode (
  eigkode_id serial PRIMARY KEY, text text
);
CREATE TABLE eigwerte (
  eigwert_id serial PRIMARY KEY,
  eigkode_id integer NOT NULL REFERENCES eigkode ON DELETE CASCADE,
  wert text,
  text text
);
CREATE TABLE eigleisten (
  eleiste_id serial PRIMARY KEY, text text
);
CREATE TABLE eigdef (
  eigdef_id  serial PRIMARY KEY,
  eleiste_id integer REFERENCES eigleisten ON DELETE CASCADE,
  pos_nr     integer,
  spalte     text,
  text       text,
  eigkode_id integer REFERENCES eigkode ON DELETE SET NULL,
  code_id    text
);

-- ---------- services, stock, batches ----------------------------------------
CREATE TABLE leistungen (
  leist_id      serial PRIMARY KEY,
  bez text, bez2 text, text text, beschreibung text,
  leistkat_id   integer REFERENCES leistkat ON DELETE SET NULL,
  leistart_id   integer REFERENCES leistarten ON DELETE SET NULL,
  leiststat_id  integer REFERENCES leiststati ON DELETE SET NULL,
  basisleistung boolean,
  richtpreis    boolean,
  preis_ek real, kosten real, preis_vk real,
  mwstart_id    smallint REFERENCES mwstarten ON DELETE SET NULL,
  preiseinheit  real,
  mengeneinheit text,
  preis_datum   date,
  chargen       boolean,
  bemerkungen   text,
  eleiste_id    integer REFERENCES eigleisten ON DELETE SET NULL,
  firma_id      integer REFERENCES firmen ON DELETE SET NULL,
  ef_1 real, ef_2 real, ef_3 real, ef_4 real, ef_5 real,
  ei_1 integer, ei_2 integer, ei_3 integer, ei_4 integer, ei_5 integer,
  ec_1 text, ec_2 text,
  cmef_1 boolean, cmef_2 boolean, cmef_3 boolean, cmef_4 boolean, cmef_5 boolean,
  cmei_1 boolean, cmei_2 boolean, cmei_3 boolean, cmei_4 boolean, cmei_5 boolean,
  cmec_1 boolean, cmec_2 boolean,
  match         text GENERATED ALWAYS AS (matchcode(bez)) STORED
);

CREATE TABLE teilleist (
  leist_id  integer NOT NULL REFERENCES leistungen ON DELETE CASCADE,
  leist2_id integer NOT NULL REFERENCES leistungen(leist_id) ON DELETE CASCADE,
  menge     real,
  PRIMARY KEY (leist_id, leist2_id)
);

-- ---------- projects, offers, orders ----------------------------------------
CREATE TABLE projekte (
  prj_id serial PRIMARY KEY,
  text text, start date, termin date, beginn date, ende date
);

CREATE TABLE angebote (
  angebot_id   serial PRIMARY KEY,
  nummer       text NOT NULL,
  firma_id     integer REFERENCES firmen ON DELETE SET NULL,
  pers_id      integer REFERENCES personen ON DELETE SET NULL,
  anschr_art   integer,
  anschr_id    integer REFERENCES anschriften ON DELETE SET NULL,
  text text, hinweise text, notizen text, email text,
  datum        date,
  summe_netto  real,
  richtpreis   boolean,
  gewinn       real,
  mwstart_id   real,
  mwstsatz     real,
  mwst         real,
  ohne_mwst    boolean,
  summe_brutto real,
  waehrung     text,
  kurs         real,
  vorlage_id   integer
);

CREATE TABLE angebpos (
  angebpos_id    serial PRIMARY KEY,
  angebot_id     integer NOT NULL REFERENCES angebote ON DELETE CASCADE,
  pos_nr         integer,
  menge real, mengeneinheit text, preiseinheit real,
  kurztext       text NOT NULL,
  text           text,
  kosten_ppe real, kosten real,
  richtpreis     boolean NOT NULL DEFAULT false,
  aufschlag_proz real NOT NULL DEFAULT 0,
  pn_einzel      real,
  pn_gesamt      real NOT NULL,
  mwst           real,
  mwstart_id     smallint NOT NULL REFERENCES mwstarten,
  mwstsatz       real
);

CREATE TABLE angebleist (
  angebleist_id serial PRIMARY KEY,
  angebpos_id   integer NOT NULL REFERENCES angebpos ON DELETE CASCADE,
  pos_nr        integer,
  leist_id      integer NOT NULL REFERENCES leistungen,
  text text, menge real, mengeneinheit text, preiseinheit real,
  richtpreis boolean, preis_ek real, kosten real, kosten_gesamt real
);

CREATE TABLE auftraege (
  auftr_id    serial PRIMARY KEY,
  prj_id      integer NOT NULL REFERENCES projekte ON DELETE CASCADE,
  nummer      text NOT NULL,
  text text,
  start date, termin date, beginn date, ende date,
  bemerkungen text,
  summe_netto real,
  waehrung    text NOT NULL DEFAULT '€'
);

CREATE TABLE rechnungen (
  rechn_id        serial PRIMARY KEY,
  nummer          text,
  auftr_id        integer REFERENCES auftraege ON DELETE SET NULL,
  firma_id        integer REFERENCES firmen ON DELETE SET NULL,
  pers_id         integer REFERENCES personen ON DELETE SET NULL,
  empf_art        integer,
  anschr_art      integer,
  anschr_id       integer REFERENCES anschriften ON DELETE SET NULL,
  text            text,
  datum date, lieferdatum date, zahlziel date, einzugsdatum date,
  summe_netto real, mwstsatz real, mwst real, summe_brutto real,
  summe_zahlungen real,
  status          smallint DEFAULT 0,              -- 0 erstellt, 1 abgeschickt, 2 bezahlt, -1 storniert
  waehrung        text,
  hinweise text, notizen text
);
CREATE SEQUENCE rechnungsnummer_seq;

CREATE TABLE kauftraege (
  kauftr_id      integer PRIMARY KEY REFERENCES auftraege(auftr_id) ON DELETE CASCADE,
  firma_id       integer REFERENCES firmen ON DELETE SET NULL,
  pers_id        integer REFERENCES personen ON DELETE SET NULL,
  kauftr_nr      text,
  eingang        date,
  angebot_id     integer REFERENCES angebote ON DELETE SET NULL,
  mwst           real,
  summe_brutto   double precision,
  vorlage_id     integer,
  dok_id         integer,
  anschr_art     integer,
  abo            boolean DEFAULT false,
  abo_zyklus     smallint,
  einzug         boolean DEFAULT false,
  einzug_bic text, einzug_iban text, einzug_mandref text, einzug_glid text,
  einzug_zeit    smallint,
  letzte_rechn_id integer REFERENCES rechnungen(rechn_id) ON DELETE SET NULL,
  anschr_id      integer REFERENCES anschriften ON DELETE SET NULL
);

CREATE TABLE auftrpos (
  auftrpos_id serial PRIMARY KEY,
  auftr_id    integer NOT NULL REFERENCES auftraege ON DELETE CASCADE,
  pos_nr      integer,
  angebpos_id integer REFERENCES angebpos ON DELETE SET NULL,
  menge double precision,
  mengeneinheit text,
  preiseinheit double precision,
  leist_id    integer REFERENCES leistungen ON DELETE SET NULL,
  kurztext    text NOT NULL,
  text        text,
  pn_einzel double precision, pn_gesamt double precision,
  mwstart_id  integer REFERENCES mwstarten ON DELETE SET NULL
);

CREATE TABLE rechnpos (
  rechnpos_id  serial PRIMARY KEY,
  rechn_id     integer NOT NULL REFERENCES rechnungen ON DELETE CASCADE,
  pos_nr       integer,
  menge real, mengeneinheit text, kurztext text, text text, preiseinheit real,
  pn_einzel real, pn_gesamt real, mwstsatz real, mwst real,
  leist_id     integer REFERENCES leistungen ON DELETE SET NULL,
  leistkat_id  integer REFERENCES leistkat ON DELETE SET NULL,
  lieferpos_id integer,
  auftrpos_id  integer REFERENCES auftrpos ON DELETE SET NULL
);

CREATE TABLE zahleing (
  zahleing_id serial PRIMARY KEY,
  rechn_id    integer NOT NULL REFERENCES rechnungen ON DELETE CASCADE,
  datum       date,
  betrag      real
);

CREATE TABLE chargen (
  charge_id    serial PRIMARY KEY,
  bez text, text text,
  menge real, mengeneinheit text, preiseinheit real, kosten real, kosten_ppe real,
  bemerkungen  text,
  leist_id     integer REFERENCES leistungen ON DELETE CASCADE,
  firma_id     integer REFERENCES firmen ON DELETE SET NULL,
  auftr_id     integer REFERENCES auftraege ON DELETE SET NULL,
  ef_1 double precision, ef_2 double precision, ef_3 double precision,
  ef_4 double precision, ef_5 double precision,
  ei_1 integer, ei_2 integer, ei_3 integer, ei_4 integer, ei_5 integer,
  ec_1 text, ec_2 text,
  match        text GENERATED ALWAYS AS (matchcode(bez)) STORED
);

CREATE TABLE lager (
  lager_id    integer PRIMARY KEY REFERENCES leistungen(leist_id) ON DELETE CASCADE,
  bestand_min integer,
  bestand     integer,
  bestell_id  integer
);

CREATE TABLE lagerchargen (
  lagercharge_id integer PRIMARY KEY REFERENCES chargen(charge_id) ON DELETE CASCADE,
  bestand        integer
);

CREATE TABLE auftrleist (
  auftrleist_id serial PRIMARY KEY,
  auftr_id      integer REFERENCES auftraege ON DELETE CASCADE,
  mitarb_id     integer REFERENCES mitarbeiter ON DELETE SET NULL,
  leist_id      integer REFERENCES leistungen ON DELETE SET NULL,
  charge_id     integer REFERENCES chargen ON DELETE SET NULL,
  auftrpos_id   integer REFERENCES auftrpos ON DELETE SET NULL,
  rechnpos_id   integer REFERENCES rechnpos ON DELETE SET NULL,
  datum         date,
  zeit_ab time, zeit_bis time,
  menge real, mengeneinheit text, preiseinheit real, kosten real,
  preis_datum   date,
  bemerkungen   text,
  abgerechnet   boolean NOT NULL DEFAULT false
);

-- ---------- purchasing ------------------------------------------------------
CREATE TABLE bestellungen (
  bestell_id serial PRIMARY KEY,
  firma_id integer, pers_id integer, anschr_id integer,
  text text, datum date,
  summe_netto real, mwst real, summe_brutto real, waehrung text
);
CREATE TABLE bestellpos (
  bestellpos_id serial PRIMARY KEY,
  bestell_id    integer NOT NULL REFERENCES bestellungen ON DELETE CASCADE,
  pos_nr        integer,
  menge real, mengeneinheit text, preiseinheit real, text text,
  pn_einzel real, pn_gesamt real,
  mwstsatz_id   smallint
);
CREATE TABLE eingang (
  eingang_id    serial PRIMARY KEY,
  bestellpos_id integer NOT NULL REFERENCES bestellpos ON DELETE CASCADE,
  datum date, menge real
);

-- ---------- favourites of each employee -------------------------------------
CREATE TABLE fvprojekte   (mitarb_id integer NOT NULL REFERENCES mitarbeiter ON DELETE CASCADE, prj_id     integer NOT NULL REFERENCES projekte ON DELETE CASCADE,   pos_nr real, PRIMARY KEY (mitarb_id, prj_id));
CREATE TABLE fvauftraege  (mitarb_id integer NOT NULL REFERENCES mitarbeiter ON DELETE CASCADE, auftr_id   integer NOT NULL REFERENCES auftraege ON DELETE CASCADE,  pos_nr real, PRIMARY KEY (mitarb_id, auftr_id));
CREATE TABLE fvangebote   (mitarb_id integer NOT NULL REFERENCES mitarbeiter ON DELETE CASCADE, angebot_id integer NOT NULL REFERENCES angebote ON DELETE CASCADE,   pos_nr real, PRIMARY KEY (mitarb_id, angebot_id));
CREATE TABLE fvrechnungen (mitarb_id integer NOT NULL REFERENCES mitarbeiter ON DELETE CASCADE, rechn_id   integer NOT NULL REFERENCES rechnungen ON DELETE CASCADE, pos_nr real, PRIMARY KEY (mitarb_id, rechn_id));
CREATE TABLE fvfirmen     (mitarb_id integer NOT NULL REFERENCES mitarbeiter ON DELETE CASCADE, firma_id   integer NOT NULL REFERENCES firmen ON DELETE CASCADE,     pos_nr real, PRIMARY KEY (mitarb_id, firma_id));
CREATE TABLE fvpersonen   (mitarb_id integer NOT NULL REFERENCES mitarbeiter ON DELETE CASCADE, pers_id    integer NOT NULL REFERENCES personen ON DELETE CASCADE,   pos_nr real, PRIMARY KEY (mitarb_id, pers_id));
CREATE TABLE fvleistungen (mitarb_id integer NOT NULL REFERENCES mitarbeiter ON DELETE CASCADE, leist_id   integer NOT NULL REFERENCES leistungen ON DELETE CASCADE, pos_nr real, PRIMARY KEY (mitarb_id, leist_id));
CREATE TABLE fvchargen    (mitarb_id integer NOT NULL REFERENCES mitarbeiter ON DELETE CASCADE, charge_id  integer NOT NULL REFERENCES chargen ON DELETE CASCADE,    pos_nr real, PRIMARY KEY (mitarb_id, charge_id));

-- ---------- stored evaluations ----------------------------------------------
CREATE TABLE abfragekat (
  abfragekat_id serial PRIMARY KEY,
  ober_id       integer REFERENCES abfragekat(abfragekat_id) ON DELETE CASCADE,   -- NULL: top level
  text          text
);
CREATE TABLE abfragen (
  abfrage_id    serial PRIMARY KEY,
  abfragekat_id integer REFERENCES abfragekat ON DELETE CASCADE,
  text          text,
  select_from   text,
  and_where text, group_by text, having_clause text, order_by text,
  sdlg_tabelle  text                                 -- auftraege, chargen, projekte or mitarbeiter
);
CREATE TABLE abfragespalt (
  abfragespalt_id serial PRIMARY KEY,
  abfrage_id      integer NOT NULL REFERENCES abfragen ON DELETE CASCADE,
  pos_nr          integer,
  spalte text,
  feldtyp text,                                       -- STRING, INT, FLOAT, DATE, ...
  titel text, format text
);
CREATE TABLE abfragekrit (
  abfragefilt_id serial PRIMARY KEY,
  abfrage_id     integer NOT NULL REFERENCES abfragen ON DELETE CASCADE,
  pos_nr         integer,
  bez text, feldtyp text, spalte text,
  operation      text,                                -- e.g. ' >= :value:'; NULL means '=:value:'
  link_tabelle text, link_id text, link_text text,
  suchabfrage_id integer REFERENCES abfragen(abfrage_id) ON DELETE SET NULL
);
-- YPDLAbfragefilt reads the filters under this name
CREATE VIEW abfragefilt AS SELECT * FROM abfragekrit;

-- ---------- group roles and the first administrator ------------------------
DO $$
DECLARE r text;
BEGIN
  FOREACH r IN ARRAY ARRAY['am_user','am_administrator','am_einrichten','am_auswertungen_s',
      'am_angebote_s','am_angebote_su','am_projekte_su','am_auftrleist_su',
      'am_rechnungen_s','am_rechnungen_su','am_kontakte_su','am_leistungen_su'] LOOP
    IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = r) THEN
      EXECUTE format('CREATE ROLE %I NOLOGIN', r);
    END IF;
  END LOOP;
  IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'fdadmin') THEN
    CREATE ROLE fdadmin LOGIN CREATEROLE PASSWORD 'fdadmin';
  END IF;
END $$;

GRANT SELECT, INSERT, UPDATE, DELETE ON ALL TABLES IN SCHEMA public TO am_user;
GRANT USAGE, SELECT, UPDATE ON ALL SEQUENCES IN SCHEMA public TO am_user;
GRANT am_user, am_administrator, am_einrichten, am_auswertungen_s, am_angebote_s,
      am_angebote_su, am_projekte_su, am_auftrleist_su, am_rechnungen_s,
      am_rechnungen_su, am_kontakte_su, am_leistungen_su
  TO fdadmin WITH ADMIN OPTION;

-- ---------- rows the program needs ------------------------------------------
INSERT INTO personen (vorname, name) VALUES ('Admin', 'Administrator');
INSERT INTO mitarbeiter (mitarb_id, dbuser) VALUES (1, 'fdadmin');

INSERT INTO gruppen (dbgroup, text) VALUES
 ('am_administrator', 'Administratoren'),
 ('am_einrichten', 'Einrichten (Stammdaten, Mitarbeiter)'),
 ('am_auswertungen_s', 'Auswertungen'),
 ('am_angebote_s', 'Angebote lesen'),
 ('am_angebote_su', 'Angebote bearbeiten'),
 ('am_projekte_su', 'Projekte und Aufträge bearbeiten'),
 ('am_auftrleist_su', 'Leistungen abrechnen'),
 ('am_rechnungen_s', 'Rechnungen lesen'),
 ('am_rechnungen_su', 'Rechnungen bearbeiten'),
 ('am_kontakte_su', 'Kontakte bearbeiten'),
 ('am_leistungen_su', 'Leistungen bearbeiten');
INSERT INTO rollen (beschreibung) VALUES ('Administrator'), ('Vertrieb');
INSERT INTO rollengrp (rolle_id, grp_id) SELECT 1, grp_id FROM gruppen;
INSERT INTO rollengrp (rolle_id, grp_id) SELECT 2, grp_id FROM gruppen
  WHERE dbgroup IN ('am_angebote_s', 'am_angebote_su', 'am_projekte_su', 'am_kontakte_su');
INSERT INTO mitarbrollen (mitarb_id, rolle_id) VALUES (1, 1);

INSERT INTO mwstarten (text) VALUES ('ermäßigt'), ('voll'), ('ohne');
INSERT INTO mwstsaetze (mwstart_id, prozente, gueltig_ab) VALUES
 (1, 7, '2007-01-01'), (2, 19, '2007-01-01'), (3, 0, '2007-01-01');

INSERT INTO mengeneinheiten (pos_nr, mengeneinheit) VALUES
 (1, 'Stk'), (2, 'm'), (3, 'kg'), (4, 'l'), (5, 'pauschal');
INSERT INTO leistkat (text) VALUES ('Allgemein');
INSERT INTO leistarten (text) VALUES ('Allgemein');
INSERT INTO leiststati (text) VALUES ('aktiv'), ('inaktiv');
INSERT INTO eigspalten (spalte) VALUES
 ('ef_1'), ('ef_2'), ('ef_3'), ('ef_4'), ('ef_5'),
 ('ei_1'), ('ei_2'), ('ei_3'), ('ei_4'), ('ei_5'), ('ec_1'), ('ec_2');
INSERT INTO tkomarten (technik, text) VALUES
 ('Telefon', 'dienstlich'), ('Fax', 'dienstlich'), ('E-Mail', '');

-- an evaluation with a date filter: the invoices of a period
INSERT INTO abfragekat (text) VALUES ('Rechnungen');
INSERT INTO abfragen (abfragekat_id, text, select_from, order_by) VALUES
 (1, 'Rechnungen ab Datum',
  'SELECT r.nummer, r.datum, r.text, r.summe_netto, r.summe_brutto FROM rechnungen r',
  'r.datum, r.nummer');
INSERT INTO abfragespalt (abfrage_id, pos_nr, spalte, feldtyp, titel) VALUES
 (1, 1, 'nummer', 'STRING', 'Nummer'),
 (1, 2, 'datum', 'DATE', 'Datum'),
 (1, 3, 'text', 'STRING', 'Text'),
 (1, 4, 'summe_netto', 'FLOAT', 'Netto'),
 (1, 5, 'summe_brutto', 'FLOAT', 'Brutto');
INSERT INTO abfragekrit (abfrage_id, pos_nr, bez, feldtyp, spalte, operation) VALUES
 (1, 1, 'Datum ab', 'DATE', 'r.datum', ' >= :value:');
