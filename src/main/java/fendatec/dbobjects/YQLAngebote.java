/*
 * Query list of offers, each joined with its contact person and its company; both joins are outer,
 * so an offer without person or company still appears with empty name fields. Results are sorted
 * by number, name, first name, company and date, and five of the fields are displayed.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YQueryList;
import projektY.database.YSession;

/**
 * Angebote
 */

public class YQLAngebote extends YQueryList
{
    public YQLAngebote(YSession session) throws YException
    {
        super(session, 9);
        addPkField("angebot_id");
          addDBField("nummer", YColumnDefinition.FieldType.STRING);
          addDBField("text", YColumnDefinition.FieldType.STRING);
          addDBField("a_anrede", YColumnDefinition.FieldType.STRING);
          addDBField("geschlecht", YColumnDefinition.FieldType.STRING);
          addDBField("vorname", YColumnDefinition.FieldType.STRING);
          addDBField("name", YColumnDefinition.FieldType.STRING);
          addDBField("firma", YColumnDefinition.FieldType.STRING);
          addDBField("datum", YColumnDefinition.FieldType.DATE);
        

        setSQLSelect("SELECT a.angebot_id, a.nummer, a.text, p.a_anrede, p.geschlecht, " +
        		"p.vorname, p.name, f.name as firma, a.datum " +
                "FROM angebote a " +
                "LEFT OUTER JOIN personen p ON (p.pers_id = a.pers_id) " +
                "LEFT OUTER JOIN firmen f ON (f.firma_id = a.firma_id)");
        setOrder(new String[] {"nummer", "name", "vorname", "firma", "datum"});

        // Each filter adds its condition with :value: taken from the entered value; nummer and
        // vorname match a prefix, e.g. A12 finds A123, while name and firma compare the match
        // column with MatchCode of the value, also by prefix.
        addFilter("nummer", "a.nummer LIKE :value:||'%'", YColumnDefinition.FieldType.STRING);
          addFilter("pers_id", "a.pers_id=:value:", YColumnDefinition.FieldType.INT);
          addFilter("name", "p.match LIKE MatchCode(:value:)||'%'", YColumnDefinition.FieldType.STRING);
          addFilter("vorname", "p.vorname LIKE :value:||'%'", YColumnDefinition.FieldType.STRING);
          addFilter("firma_id", "a.firma_id=:value:", YColumnDefinition.FieldType.INT);
          addFilter("firma", "f.match LIKE MatchCode(:value:)||'%'", YColumnDefinition.FieldType.STRING);
          // datum_von and datum_bis are inclusive bounds, so giving both the same date finds the
          // offers of that day.
          addFilter("datum_von", "a.datum >= :value:", YColumnDefinition.FieldType.DATE);
          addFilter("datum_bis", "a.datum <= :value:", YColumnDefinition.FieldType.DATE);
        
        finalizeDefinition();
        
        setDispFields(new String[] {"nummer", "text","name","firma", "datum"});
    }

}
