-- Schema of the database the app ships as the asset jallalor_db. aapt.sh builds the binary
-- asset (target/assets/jallalor_db) from this file; AssetDbCopier puts it in the app's database
-- folder and ReminderDatabase (version 19) opens it. Tables read by position keep the column
-- order given here: my_reminder 0 id .. 12 is_before, event 0 id .. 20 repeate,
-- tbl_m_citydata 3 lat, 4 lng, 5 tz, 6 dlsflag, tbl_m_country 0 id, and the notification log.

PRAGMA user_version = 19;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- Notifications received from the server.
CREATE TABLE city_admin_notification_log (
    id           INT(100)      NOT NULL,
    message      VARCHAR(1001) NOT NULL,
    send_by      VARCHAR(80)   NOT NULL,
    message_time TIMESTAMP     NOT NULL,
    category     VARCHAR(45)   NOT NULL DEFAULT '',
    image        VARCHAR(1001) NOT NULL DEFAULT '',
    audio        VARCHAR(1000) NOT NULL DEFAULT '',
    is_read      INTEGER(1)    NOT NULL DEFAULT 0,
    sendername   VARCHAR(250)  NOT NULL DEFAULT '',
    subject      VARCHAR(250)  NOT NULL DEFAULT '',
    hijari_date  VARCHAR(80)   NOT NULL DEFAULT '',
    link         VARCHAR(250)  NOT NULL DEFAULT '',
    contact_one  VARCHAR(45)   NOT NULL DEFAULT '',
    contact_two  VARCHAR(45)   NOT NULL DEFAULT '',
    email_id     VARCHAR(45)   NOT NULL DEFAULT '',
    instagram    TEXT          NOT NULL DEFAULT '',
    youtube      TEXT          NOT NULL DEFAULT ''
);

-- Texts for Hijri dates; fld_vchar_tdtydate is 'day-month', e.g. '10-1'.
CREATE TABLE tbl_m_tdty (
    id                 INTEGER PRIMARY KEY AUTOINCREMENT,
    fld_int_tdtyid     INTEGER,
    fld_vchar_tdtydate VARCHAR2,
    fld_vchar_tdtytxt  TEXT,
    fld_bln_tdtyflg    VARCHAR2,
    fld_int_tdtytypeid INTEGER
);

-- Miqaats; fld_vchar_miqaatdispdate is the Hijri 'day-month' (month 1-based), e.g. '10-1'.
CREATE TABLE tbl_m_miqaat (
    fld_int_miqaatid         INTEGER,
    fld_int_miqaattypeid     INTEGER,
    fld_vchar_miqaattitle    TEXT,
    fld_vchar_miqaatdtls     TEXT,
    fld_vchar_miqaatdispdate VARCHAR(10),
    fld_vchar_sequencing     INTEGER,
    fld_bln_miqaatflg        VARCHAR(5),
    fld_display_calender     VARCHAR(5),
    imageurl                 VARCHAR(1000) NOT NULL DEFAULT '',
    filesize                 VARCHAR(350)  NOT NULL DEFAULT '',
    audio_url                VARCHAR(1000) NOT NULL DEFAULT '',
    pdf_url                  VARCHAR(1000) NOT NULL DEFAULT ''
);

CREATE TABLE tbl_m_miqaattype (
    fld_int_miqaattypeid      INTEGER,
    fld_vchar_miqaattypename  TEXT,
    fld_vchar_miqaattypecolor VARCHAR(20),
    fld_bln_miqaattypeflg     VARCHAR(5)
);

CREATE TABLE tbl_m_country (
    id   INTEGER,
    name TEXT
);

-- Cities: country is the country's name; lat, lng in degrees, tz in hours east of UTC,
-- dlsflag the hour added for daylight saving (0 or 1).
CREATE TABLE tbl_m_citydata (
    c_id    INTEGER,
    city    TEXT,
    country TEXT,
    lat     VARCHAR(20),
    lng     VARCHAR(20),
    tz      VARCHAR(10),
    dlsflag VARCHAR(5),
    flg     VARCHAR(5)
);

-- Adat and medicine reminders; one row per reminder name (a second insert of a name fails and
-- the row is updated instead). start and end are epoch milliseconds, time is 'HH:MM'.
CREATE TABLE alarm (
    id       INTEGER PRIMARY KEY AUTOINCREMENT,
    alarm_id TEXT,
    name     TEXT UNIQUE,
    start    TEXT,
    end      TEXT,
    time     TEXT,
    active   TEXT
);

-- Namaz reminder times: alarm_id 1 Fajr, 2 Zohar, 3 Magrib (reminded ten minutes before).
CREATE TABLE adat_table (
    alarm_id   TEXT PRIMARY KEY,
    adat_hour  TEXT,
    adat_minit TEXT,
    adat_name  TEXT
);
INSERT INTO adat_table VALUES ('1', '5', '30', 'Fajr');
INSERT INTO adat_table VALUES ('2', '12', '45', 'Zohar');
INSERT INTO adat_table VALUES ('3', '18', '30', 'Magrib');

-- Monthly reminders: type 'English' (on day date) or 'Hijri' (on day hijari_date); month is the
-- 0-based month index.
CREATE TABLE monthly_reminder (
    id          INTEGER PRIMARY KEY,
    date        TEXT,
    month       TEXT,
    type        TEXT,
    msg         TEXT,
    hh          TEXT,
    mm          TEXT,
    zone        TEXT,
    year        TEXT,
    hijari_mm   TEXT,
    hijari_year TEXT,
    hh_24       TEXT,
    hijari_date TEXT
);

-- Birthdays and anniversaries (type 'Birthday' or 'Anniversary'); months are 0-based indexes.
CREATE TABLE my_reminder (
    id         INTEGER PRIMARY KEY AUTOINCREMENT,
    name       TEXT,
    photo      TEXT,
    e_day      INTEGER,
    e_month    INTEGER,
    e_year     INTEGER,
    h_day      INTEGER,
    h_month    INTEGER,
    h_year     INTEGER,
    is_hijri   INTEGER,
    is_english INTEGER,
    type       TEXT,
    is_before  INTEGER,
    is_sync    INTEGER(1) NOT NULL DEFAULT 0
);

-- Appointments; months are 1-based. sun .. sat flag the weekdays a repeating one (repeate 1)
-- falls on.
CREATE TABLE event (
    id       INTEGER PRIMARY KEY AUTOINCREMENT,
    name     TEXT,
    w_day    TEXT,
    e_day    INTEGER,
    e_month  INTEGER,
    e_year   INTEGER,
    h_day    INTEGER,
    h_month  INTEGER,
    h_year   INTEGER,
    d_hr     INTEGER,
    d_min    INTEGER,
    d_before INTEGER,
    photo    TEXT,
    sun      INTEGER,
    mon      INTEGER,
    tue      INTEGER,
    wed      INTEGER,
    thu      INTEGER,
    fri      INTEGER,
    sat      INTEGER,
    repeate  INTEGER
);
