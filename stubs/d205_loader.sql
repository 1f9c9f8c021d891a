-- Stand-in for the D205_loader package of the declarations database: the tables and functions
-- that weldevik.v8.DbAccessImpl calls, in PostgreSQL. Running it again recreates the schema.
drop schema if exists D205_loader cascade;
create schema D205_loader;

create table D205_loader.declaratie (
  id serial primary key,
  an varchar, d_rec varchar, d_succ varchar, cifSS varchar, nume_declar varchar, prenume_declar varchar,
  functie_declar varchar, cui varchar, den varchar, adresa varchar, telefon varchar, fax varchar, mail varchar,
  totalPlata_A varchar,
  err integer
);

create table D205_loader.sect (
  id serial primary key,
  id_declaratie integer not null references D205_loader.declaratie(id),
  tip_venit varchar, nrben varchar, Tcastig varchar, Tpierd varchar, Tbaza varchar, Timp varchar, T_VB varchar, T_GAR varchar
);

create table D205_loader.benef (
  id serial primary key,
  id_declaratie integer not null references D205_loader.declaratie(id),
  corectiva boolean not null,
  tip_venit1 varchar, den1 varchar, Rezid varchar, Stat_R varchar, cifS varchar, cifR varchar, tip_plata varchar,
  castig1 varchar, pierdere1 varchar, divid_D varchar, divid_P varchar, baza1 varchar, imp1 varchar, VB varchar, GAR varchar
);

-- Each row belongs to the declaration that insert_identificare_2017 last created on this connection.
create function D205_loader.insert_identificare_2017(out mesaj varchar, out tip integer,
  p_an varchar, p_d_rec varchar, p_d_succ varchar, p_cifSS varchar, p_nume_declar varchar, p_prenume_declar varchar,
  p_functie_declar varchar, p_cui varchar, p_den varchar, p_adresa varchar, p_telefon varchar, p_fax varchar,
  p_mail varchar, p_totalPlata_A varchar)
language sql as $$
  insert into D205_loader.declaratie (an, d_rec, d_succ, cifSS, nume_declar, prenume_declar, functie_declar, cui, den,
    adresa, telefon, fax, mail, totalPlata_A)
  values (p_an, p_d_rec, p_d_succ, p_cifSS, p_nume_declar, p_prenume_declar, p_functie_declar, p_cui, p_den,
    p_adresa, p_telefon, p_fax, p_mail, p_totalPlata_A);
  select null::varchar, 0;
$$;

create function D205_loader.insert_sect_2024(out mesaj varchar, out tip integer,
  p_tip_venit varchar, p_nrben varchar, p_Tcastig varchar, p_Tpierd varchar, p_Tbaza varchar, p_Timp varchar,
  p_T_VB varchar, p_T_GAR varchar)
language sql as $$
  insert into D205_loader.sect (id_declaratie, tip_venit, nrben, Tcastig, Tpierd, Tbaza, Timp, T_VB, T_GAR)
  values (currval('D205_loader.declaratie_id_seq'), p_tip_venit, p_nrben, p_Tcastig, p_Tpierd, p_Tbaza, p_Timp,
    p_T_VB, p_T_GAR);
  select null::varchar, 0;
$$;

-- Beneficiaries of a declaration (corectiva false) or of a corrective one (true).
create function D205_loader.insert_benef(p_corectiva boolean,
  p_tip_venit1 varchar, p_den1 varchar, p_Rezid varchar, p_Stat_R varchar, p_cifS varchar, p_cifR varchar,
  p_tip_plata varchar, p_castig1 varchar, p_pierdere1 varchar, p_divid_D varchar, p_divid_P varchar,
  p_baza1 varchar, p_imp1 varchar, p_VB varchar, p_GAR varchar)
returns void language sql as $$
  insert into D205_loader.benef (id_declaratie, corectiva, tip_venit1, den1, Rezid, Stat_R, cifS, cifR, tip_plata,
    castig1, pierdere1, divid_D, divid_P, baza1, imp1, VB, GAR)
  values (currval('D205_loader.declaratie_id_seq'), p_corectiva, p_tip_venit1, p_den1, p_Rezid, p_Stat_R, p_cifS,
    p_cifR, p_tip_plata, p_castig1, p_pierdere1, p_divid_D, p_divid_P, p_baza1, p_imp1, p_VB, p_GAR);
$$;

create function D205_loader.insert_benef_2024(out mesaj varchar, out tip integer,
  p_tip_venit1 varchar, p_den1 varchar, p_Rezid varchar, p_Stat_R varchar, p_cifS varchar, p_cifR varchar,
  p_tip_plata varchar, p_castig1 varchar, p_pierdere1 varchar, p_divid_D varchar, p_divid_P varchar,
  p_baza1 varchar, p_imp1 varchar, p_VB varchar, p_GAR varchar)
language sql as $$
  select D205_loader.insert_benef(false, p_tip_venit1, p_den1, p_Rezid, p_Stat_R, p_cifS, p_cifR, p_tip_plata,
    p_castig1, p_pierdere1, p_divid_D, p_divid_P, p_baza1, p_imp1, p_VB, p_GAR);
  select null::varchar, 0;
$$;

create function D205_loader.insert_benef_2024_c(out mesaj varchar, out tip integer,
  p_tip_venit1 varchar, p_den1 varchar, p_Rezid varchar, p_Stat_R varchar, p_cifS varchar, p_cifR varchar,
  p_tip_plata varchar, p_castig1 varchar, p_pierdere1 varchar, p_divid_D varchar, p_divid_P varchar,
  p_baza1 varchar, p_imp1 varchar, p_VB varchar, p_GAR varchar)
language sql as $$
  select D205_loader.insert_benef(true, p_tip_venit1, p_den1, p_Rezid, p_Stat_R, p_cifS, p_cifR, p_tip_plata,
    p_castig1, p_pierdere1, p_divid_D, p_divid_P, p_baza1, p_imp1, p_VB, p_GAR);
  select null::varchar, 0;
$$;

-- Records the error count; code 0 when there are none, 2 otherwise.
create function D205_loader.end_declaratie(out mesaj varchar, out tip integer, p_err integer)
language sql as $$
  update D205_loader.declaratie set err = p_err where id = currval('D205_loader.declaratie_id_seq');
  select ('Declaratia ' || currval('D205_loader.declaratie_id_seq') || ' a fost incarcata cu ' || p_err || ' erori')::varchar,
    case when p_err = 0 then 0 else 2 end;
$$;
