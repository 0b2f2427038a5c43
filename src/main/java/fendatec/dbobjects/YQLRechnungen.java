/*
 * Searchable invoice list that joins each invoice to its recipient person and its company and
 * shows number, recipient, company, text, date, gross total and status. Filters narrow the result
 * by number prefix, an inclusive date range, company, person or status, and rows sort by and show
 * as their number.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YQueryList;
import projektY.database.YSession;

/**
 * Rechnungen
 */
public class YQLRechnungen extends YQueryList
{
    public YQLRechnungen(YSession session) throws YException
    {
        super(session, 8);
        addPkField("rechn_id");
          addDBField("nummer", YColumnDefinition.FieldType.STRING);
          // empfaenger is first and last name joined by a space and then trimmed: a person with
          // only a surname gives just the surname, and an invoice with no person gives an empty
          // string rather than null.
          addDBField("empfaenger", YColumnDefinition.FieldType.STRING);
          addDBField("firma", YColumnDefinition.FieldType.STRING);
          addDBField("text", YColumnDefinition.FieldType.STRING);
          addDBField("datum", YColumnDefinition.FieldType.DATE);
          // betrag is the invoice's summe_brutto, shown with two decimals.
          addDBField("betrag", YColumnDefinition.FieldType.FLOAT).setNumFormat("#0.00");
          addDBField("status", YColumnDefinition.FieldType.INT);

        // Both joins are outer, so invoices without a person or a company still appear.
        setSQLSelect("SELECT r.rechn_id, r.nummer, " +
                "TRIM(COALESCE(p.vorname, '') || ' ' || COALESCE(p.name, '')) AS empfaenger, " +
                "f.name AS firma, r.text, r.datum, r.summe_brutto AS betrag, r.status " +
                "FROM rechnungen r " +
                "LEFT OUTER JOIN personen p ON (p.pers_id = r.pers_id) " +
                "LEFT OUTER JOIN firmen f ON (f.firma_id = r.firma_id)");
        setOrder(new String[] {"nummer"});
        // The filter columns carry the r. prefix so that each refers to the invoice table alone
        // within the joined select.
        addFilter("nummer", "r.nummer LIKE :value:||'%'", YColumnDefinition.FieldType.STRING);
          addFilter("datum_ab", "r.datum >= :value:", YColumnDefinition.FieldType.DATE);
          addFilter("datum_bis", "r.datum <= :value:", YColumnDefinition.FieldType.DATE);
          addFilter("firma_id", "r.firma_id=:value:", YColumnDefinition.FieldType.INT);
          addFilter("pers_id", "r.pers_id=:value:", YColumnDefinition.FieldType.INT);
          addFilter("status", "r.status=:value:", YColumnDefinition.FieldType.INT);

        setToStringField("nummer");
        finalizeDefinition();
        setDispFields(new String[] {"nummer", "empfaenger", "firma", "text", "datum", "betrag", "status"});
    }
}
