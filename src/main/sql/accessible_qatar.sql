-- Schema and fixed rows of the bundled database (accessible_qatar_en.db, accessible_qatar_ar.db).
-- tools/make-db.sh builds both files from this one: a line ending in "-- en" goes only into the
-- English file, one ending in "-- ar" only into the Arabic file, every other line into both.

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- Keys fit the CONFLICT_REPLACE writes of DataSourceVenues and DataSourceContent: a row sent again
-- replaces the stored one. No foreign keys: DatabaseHelper turns them on, and a REPLACE of a venue
-- or category would then cascade into, or be refused by, the rows hanging from it.

CREATE TABLE venue_categories (id INTEGER PRIMARY KEY, name TEXT, icon TEXT, invariant_name TEXT);

CREATE TABLE venues (id INTEGER PRIMARY KEY, category_id INTEGER, invariant_name TEXT, name TEXT,
    description TEXT, address TEXT, building_number TEXT, electricity_number TEXT, water_number TEXT,
    city TEXT, zip TEXT, phone TEXT, email TEXT, website TEXT,
    hours TEXT, latitude REAL, longitude REAL, image TEXT, thumbnail TEXT, share_url TEXT,
    last_update TEXT);

-- level is the audit percentage, -1 when not audited (Constants.ACCESS_LEVEL_NOT_AUDITED).
CREATE TABLE venue_disability_level (venue_id INTEGER, disability_id INTEGER, positive INTEGER,
    total INTEGER, level REAL, PRIMARY KEY (venue_id, disability_id));

-- value: above 0 the aid is there, below 0 it is missing, 0 it does not concern the disability.
CREATE TABLE venue_aid_values (venue_id INTEGER, disability_id INTEGER, question_category_id INTEGER,
    aid_id INTEGER, value INTEGER, PRIMARY KEY (venue_id, disability_id, question_category_id, aid_id));

CREATE TABLE venue_aid_images (venue_id INTEGER, question_category_id INTEGER, image_url TEXT,
    PRIMARY KEY (venue_id, question_category_id));

-- answer_id is the answers.id text (question id followed by answer id).
CREATE TABLE venue_answers (venue_id INTEGER, aid_id INTEGER, answer_id TEXT,
    PRIMARY KEY (venue_id, aid_id, answer_id));

CREATE TABLE venue_comments (id INTEGER PRIMARY KEY, venue_id INTEGER, title TEXT, content TEXT,
    rating REAL, user TEXT, date TEXT);

CREATE TABLE venue_notes (venue_id INTEGER, disability_id INTEGER, question_category_id INTEGER,
    notes TEXT, image_url TEXT, PRIMARY KEY (venue_id, disability_id, question_category_id));

CREATE TABLE venue_notes_images (venue_id INTEGER, question_category_id INTEGER, image_url TEXT,
    PRIMARY KEY (venue_id, question_category_id));

CREATE TABLE question_categories (id INTEGER PRIMARY KEY, name TEXT, invariant_name TEXT,
    sort_order INTEGER);

CREATE TABLE questions (id TEXT PRIMARY KEY, invariant_name TEXT, category_id INTEGER, text TEXT,
    sort_order INTEGER);

CREATE TABLE answers (id TEXT PRIMARY KEY, answer_id INTEGER, question_id TEXT, text TEXT);

-- The id is never written; AUTOINCREMENT also gives the sqlite_sequence table that
-- DataSource.eraseTable clears.
CREATE TABLE question_disabilities (id INTEGER PRIMARY KEY AUTOINCREMENT, question_id TEXT,
    disability_id INTEGER, value INTEGER, UNIQUE (question_id, disability_id));

CREATE TABLE content (id INTEGER PRIMARY KEY, invariant_name TEXT, category TEXT, subcategory TEXT,
    title TEXT, subtitle TEXT, content TEXT, date TEXT, thumbnail TEXT, address TEXT, location TEXT,
    contact TEXT, share TEXT, telephone TEXT, mobile TEXT, fax TEXT, site_en TEXT, site_ar TEXT);

CREATE TABLE content_images (content_id INTEGER, url TEXT, UNIQUE (content_id, url));

CREATE TABLE disabilities (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO disabilities VALUES (0, 'Wheelchair user'); -- en
INSERT INTO disabilities VALUES (1, 'Reduced mobility'); -- en
INSERT INTO disabilities VALUES (2, 'Visual impairment'); -- en
INSERT INTO disabilities VALUES (3, 'Hearing impairment'); -- en
INSERT INTO disabilities VALUES (4, 'Learning disability'); -- en
INSERT INTO disabilities VALUES (0, 'مستخدم الكرسي المتحرك'); -- ar
INSERT INTO disabilities VALUES (1, 'صعوبة الحركة'); -- ar
INSERT INTO disabilities VALUES (2, 'إعاقة بصرية'); -- ar
INSERT INTO disabilities VALUES (3, 'إعاقة سمعية'); -- ar
INSERT INTO disabilities VALUES (4, 'صعوبات التعلم'); -- ar

-- aids: fixed list; venue_aid_values and venue_answers name them by id.
CREATE TABLE aids (id INTEGER PRIMARY KEY, name TEXT, description TEXT);
INSERT INTO aids VALUES (1, 'Ramp', 'A ramp or level access at the entrance.'); -- en
INSERT INTO aids VALUES (2, 'Accessible toilet', 'A toilet with room for a wheelchair and grab bars.'); -- en
INSERT INTO aids VALUES (3, 'Lift', 'A lift to every public floor.'); -- en
INSERT INTO aids VALUES (4, 'Accessible parking', 'Reserved parking spaces near the entrance.'); -- en
INSERT INTO aids VALUES (5, 'Braille signage', 'Signs in braille and raised letters.'); -- en
INSERT INTO aids VALUES (6, 'Induction loop', 'A hearing loop at counters and in halls.'); -- en
INSERT INTO aids VALUES (7, 'Sign language', 'Staff or an interpreter who use sign language.'); -- en
INSERT INTO aids VALUES (8, 'Easy-read information', 'Information in simple words and pictures.'); -- en
INSERT INTO aids VALUES (9, 'Tactile paving', 'Guide paths that can be felt underfoot.'); -- en
INSERT INTO aids VALUES (10, 'Rest seating', 'Seats to rest along the way.'); -- en
INSERT INTO aids VALUES (1, 'منحدر', 'منحدر أو مدخل مستو عند المدخل.'); -- ar
INSERT INTO aids VALUES (2, 'دورة مياه مهيأة', 'دورة مياه تتسع لكرسي متحرك ومزودة بمقابض.'); -- ar
INSERT INTO aids VALUES (3, 'مصعد', 'مصعد إلى كل الطوابق العامة.'); -- ar
INSERT INTO aids VALUES (4, 'مواقف مخصصة', 'مواقف سيارات محجوزة قرب المدخل.'); -- ar
INSERT INTO aids VALUES (5, 'لافتات برايل', 'لافتات بطريقة برايل وبحروف بارزة.'); -- ar
INSERT INTO aids VALUES (6, 'حلقة سمعية', 'حلقة سمعية عند المكاتب وفي القاعات.'); -- ar
INSERT INTO aids VALUES (7, 'لغة الإشارة', 'موظفون أو مترجم يستخدمون لغة الإشارة.'); -- ar
INSERT INTO aids VALUES (8, 'معلومات سهلة القراءة', 'معلومات بكلمات بسيطة وصور.'); -- ar
INSERT INTO aids VALUES (9, 'ممرات إرشادية ملموسة', 'ممرات إرشادية يمكن تحسسها بالقدم.'); -- ar
INSERT INTO aids VALUES (10, 'مقاعد للاستراحة', 'مقاعد للاستراحة على طول الطريق.'); -- ar

-- One row per venue and disability: the venue, its category name, the access level, the mean
-- comment rating (0 when none is rated) and the aids that concern the disability / are there.
CREATE VIEW vw_venue_access_levels AS
SELECT v.*, c.name AS category_name, l.disability_id, l.level AS access_level,
    IFNULL((SELECT AVG(vc.rating) FROM venue_comments vc WHERE vc.venue_id = v.id AND vc.rating > 0), 0) AS rating,
    (SELECT COUNT(*) FROM venue_aid_values a WHERE a.venue_id = v.id AND a.disability_id = l.disability_id AND a.value <> 0) AS total_aids,
    (SELECT COUNT(*) FROM venue_aid_values a WHERE a.venue_id = v.id AND a.disability_id = l.disability_id AND a.value > 0) AS available_aids
FROM venues v
JOIN venue_disability_level l ON l.venue_id = v.id
LEFT JOIN venue_categories c ON c.id = v.category_id;

-- Aid values with the aid's name and the venue's image for the question category.
CREATE VIEW vw_venue_aids_values AS
SELECT av.venue_id, av.disability_id, av.question_category_id, av.aid_id, av.value,
    aids.name AS aid_name, ai.image_url
FROM venue_aid_values av
JOIN aids ON aids.id = av.aid_id
LEFT JOIN venue_aid_images ai ON ai.venue_id = av.venue_id AND ai.question_category_id = av.question_category_id;

-- One row per venue answer and disability, with its question and the question's value for that
-- disability.
CREATE VIEW vw_venue_questions_answers AS
SELECT va.venue_id, va.aid_id, q.category_id AS question_category_id, q.id AS question_id,
    q.text AS question_text, q.invariant_name AS question_invariant_name, q.sort_order,
    qd.disability_id AS question_disability_id, qd.value AS question_disability_value,
    a.answer_id, a.text AS answer_text
FROM venue_answers va
JOIN answers a ON a.id = va.answer_id
JOIN questions q ON q.id = a.question_id
JOIN question_disabilities qd ON qd.question_id = q.id;

-- Notes that say something, with the venue's image and the name of the question category.
CREATE VIEW vw_venue_notes AS
SELECT n.venue_id, n.disability_id, n.question_category_id, n.notes, n.image_url,
    ni.image_url AS generic_image, qc.name AS question_category, qc.invariant_name
FROM venue_notes n
LEFT JOIN venue_notes_images ni ON ni.venue_id = n.venue_id AND ni.question_category_id = n.question_category_id
LEFT JOIN question_categories qc ON qc.id = n.question_category_id
WHERE IFNULL(n.notes, '') <> '' OR IFNULL(n.image_url, '') <> '';
